/*
 * Holds a date's fields or, from getPeriodBetween, a period's length.
 */
package vet.inpulse.coremonitor.utils

data class YearMonthDay(val year: Int, val month: Int, val dayOfMonth: Int)
