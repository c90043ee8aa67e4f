/*
 * Screen positions for one point; w and z stay null when a drawer does not use them.
 */
package vet.inpulse.android.customviews.graph

data class PointMap(
    val posX: Float,
    val posY: Float,
    val posW: Float?,
    val posZ: Float?,
)
