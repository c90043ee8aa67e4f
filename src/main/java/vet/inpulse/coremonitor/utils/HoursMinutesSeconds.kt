/*
 * Groups hours, minutes and seconds as integers, compared by value.
 */
package vet.inpulse.coremonitor.utils

data class HoursMinutesSeconds(
    val hours: Int,
    val minutes: Int,
    val seconds: Int
)
