/*
 * Immutable record pairing a Float maxValue with an Int index.
 */
package med.inpulse.signal

data class MaxIndexFloat(val maxValue : Float,
                          val index : Int)
