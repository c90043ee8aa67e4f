/*
 * One integer value and its time, which FcDrawer plots as a circle.
 */
package vet.inpulse.android.customviews.graph

data class FcMeasurement(
    val value: Int,
    val time: Float,
)
