/*
 * Holds one SpO2 reading: an integer value for Y and a time for X.
 */
package vet.inpulse.android.customviews.graph

data class Spo2Measurement(
    val value: Int,
    val time: Float
)
