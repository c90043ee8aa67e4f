/*
 * Holds width and height as doubles; leaving out height gives a square.
 */
package vet.inpulse.coremonitor.utils

data class Size(
    val width: Double,
    val height: Double = width
) {
    constructor(width: Float, height: Float = width) : this(width.toDouble(), height.toDouble())
}
