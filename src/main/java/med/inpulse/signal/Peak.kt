/*
 * Immutable record pairing an Int index with a Double value.
 */
package med.inpulse.signal

data class Peak(
    val index: Int,
    val value : Double
)
