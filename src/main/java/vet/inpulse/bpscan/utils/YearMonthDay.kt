/*
 * Holds year, month and day as plain ints, without range checks.
 */
package vet.inpulse.bpscan.utils

data class YearMonthDay(val year: Int, val month: Int, val dayOfMonth: Int)
