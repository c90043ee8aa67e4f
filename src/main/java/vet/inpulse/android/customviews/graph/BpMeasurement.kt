/*
 * Systolic, diastolic and average values, with the time BpDrawer plots them at.
 */
package vet.inpulse.android.customviews.graph

data class BpMeasurement(
    val systolic: Int,
    val diastolic: Int,
    val avg: Int,
    val time: Float,
)
