/*
 * Holds one SpO2 reading as a timestamp and its float value.
 */
package vet.inpulse.coremonitor.streams

data class Spo2Sample(
    val timestamp: Long,
    val value: Float
)
