/*
 * Holds a duration as separate hour, minute and second counts, compared by value.
 */
package vet.inpulse.bpscan.utils

data class HoursMinutesSeconds(
    val hours: Int,
    val minutes: Int,
    val seconds: Int
)
