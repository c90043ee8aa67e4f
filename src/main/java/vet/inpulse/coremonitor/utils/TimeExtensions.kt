/*
 * Calendar helpers that read fields, build timestamps, step by months, count days since the epoch,
 * measure year-month-day periods and format dates for a locale. Timestamps become Calendars in the
 * default time zone through toCalendar. setFields rebuilds a Calendar from zero, so any field it
 * does not set falls back to the epoch. getPeriodBetween combines prolepticMonth, plusMonths and
 * toEpochDay. getTimeBasedOnReference combines the field readers with setFields.
 */
package vet.inpulse.coremonitor.utils

import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * A month is taken as a flat 30 days here.
 */
const val msInMonth = 30 * 24 * 60 * 60 * 1000L
const val ms12Hours = 12 * 60 * 60 * 1000L

val Calendar.msSinceEpoch get() = timeInMillis

val Calendar.year: Int get() = get(Calendar.YEAR)

/**
 * Zero-based like Calendar.MONTH, so January is 0; code that compares against month numbers 1 to
 * 12 adds 1 first.
 */
val Calendar.month: Int get() = get(Calendar.MONTH)

val Calendar.day: Int get() = get(Calendar.DAY_OF_MONTH)

val Calendar.hour: Int get() = get(Calendar.HOUR_OF_DAY)

val Calendar.minute: Int get() = get(Calendar.MINUTE)

val Calendar.second: Int get() = get(Calendar.SECOND)

val Calendar.millisecond: Int get() = get(Calendar.MILLISECOND)

val Calendar.hoursMinutesSeconds get() = HoursMinutesSeconds(hour, minute, second)

val Calendar.yearMonthDay get() = YearMonthDay(year, month, day)

/**
 * Counts months from year zero so that month arithmetic is plain subtraction; March 2024 gives
 * 2024*12+2 = 24290.
 */
val Calendar.prolepticMonth get() = year * 12L + month

/**
 * Fields are read in the default time zone of Calendar.getInstance(), and milliseconds always come
 * out zero.
 */
fun convertDateToEpoch(
    year: Int = 1970,
    month: Int = 0,
    dayOfMonth: Int = 1,
    hours: Int = 0,
    minutes: Int = 0,
    seconds: Int = 0,
) = Calendar.getInstance()
    .apply {
        setFields(
            year = year,
            month = month,
            dayOfMonth = dayOfMonth,
            hours = hours,
            minutes = minutes,
            seconds = seconds
        )
    }.msSinceEpoch

fun Calendar.isLeapYear() = isLeapYear(year.toLong())

fun Calendar.lengthOfMonth() = when (month + 1) {
    // february
    2 -> if (isLeapYear()) 29 else 28
    // april, june, september, november
    4, 6, 9, 11 -> 30
    else -> 31
}

fun Calendar.setFields(
    year: Int = 1970,
    month: Int = 0,
    dayOfMonth: Int = 0,
    hours: Int = 0,
    minutes: Int = 0,
    seconds: Int = 0,
) {
    // Resetting to the epoch first clears milliseconds and any field not set below, so the result
    // does not depend on the current time.
    timeInMillis = 0
    set(Calendar.YEAR, year)
    set(Calendar.MONTH, month)
    set(Calendar.DAY_OF_MONTH, dayOfMonth)
    set(Calendar.HOUR_OF_DAY, hours)
    set(Calendar.MINUTE, minutes)
    set(Calendar.SECOND, seconds)
}

/**
 * A zero step returns this same instance untouched. Any other step returns a new Calendar at
 * midnight with the day clamped: 31 January 2023 plus 1 gives monthCount 24277, year 2023, month 1
 * and day 28.
 */
fun Calendar.plusMonths(monthsToAdd: Long) = if (monthsToAdd == 0L) {
    this
} else {
    val monthCount = this.prolepticMonth + monthsToAdd
    val newYear = floorDiv(monthCount, 12)
    val newMonth = floorMod(monthCount, 12)
    resolvePreviousValid(newYear.toInt(), newMonth, this.day)
}

/**
 * Rounds toward negative infinity so that negative month counts land in the right year: -1 divided
 * by 12 gives -1, and floorMod then gives 11.
 */
private fun floorDiv(a: Long, b: Long): Long = if (a >= 0) a / b else (a + 1) / b - 1

private fun floorMod(a: Long, b: Int): Int = ((a % b + b) % b).toInt()

// Clamps the day to the last valid day of the given month
private fun resolvePreviousValid(year: Int, month: Int, day: Int): Calendar {
    val dayOfMonth = when (month + 1) {
        2 -> day.coerceAtMost(if (isLeapYear(year.toLong())) 29 else 28)
        4, 6, 9, 11 -> day.coerceAtMost(30)
        else -> day
    }
    return Calendar.getInstance().apply { setFields(year, month, dayOfMonth) }
}

/**
 * Counts days from year zero: 365 per year, plus the leap days before this year, plus the days of
 * earlier months and days, minus the constant. For 1 January 1970 this gives 719050 + 478 =
 * 719528, and 146097*5 - 10957 is also 719528, so the result is 0.
 */
fun Calendar.toEpochDay(): Long {
    var y = this.year
    var total = 0L
    total += 365 * y
    if (y >= 0) {
        total += ((y + 3) / 4 - (y + 99) / 100 + (y + 399) / 400)
    } else {
        total -= (y / -4 - y / -100 + y / -400)
    }
    // Counts the days before this month as if February had 30 days; the decrements below take back
    // one or two days for months after February.
    total += ((367 * (this.month + 1) - 362) / 12)
    total += this.day - 1
    if (this.month + 1 > 2) {
        total--
        if (!this.isLeapYear()){
            total--
        }
    }
    return total - DAYS_0000_TO_1970
}

const val DAYS_0000_TO_1970 = 146097 * 5L - (30 * 365 + 7)

const val DAYS_PER_CYCLE: Int = 146097

/**
 * When the end day is earlier than the start day, one month is borrowed back and the days are
 * counted exactly. From 31 January to 1 March 2023, totalMonths is 2 and days is -30; the start
 * then moves to 28 February, giving 1 month and 1 day.
 */
fun getPeriodBetween(start: Long, end: Long): YearMonthDay {
    val calendarStart = start.toCalendar()
    val calendarEnd = end.toCalendar()
    var totalMonths = calendarEnd.prolepticMonth - calendarStart.prolepticMonth
    var days = calendarEnd.day - calendarStart.day
    if (totalMonths > 0 && days < 0) {
        totalMonths--
        val calcStart = calendarStart.plusMonths(totalMonths)
        days = calendarEnd.toEpochDay().toInt() - calcStart.toEpochDay().toInt()
    } else if (totalMonths < 0 && days > 0) {
        totalMonths++
        days -= calendarEnd.lengthOfMonth()
    }
    // Truncating division keeps years and months the same sign as totalMonths.
    val years = totalMonths / 12
    val months = (totalMonths % 12).toInt()
    return YearMonthDay(
        year = years.toInt(),
        month = months,
        dayOfMonth = days
    )
}

/**
 * A new formatter is made on each call, so no DateFormat instance is shared between threads.
 */
fun Long.shortDate(
    locale: Locale = Locale.getDefault(),
    timeZone: TimeZone = TimeZone.getDefault()
): String =
    DateFormat.getDateInstance(DateFormat.SHORT, locale)
        .apply { setTimeZone(timeZone) }
        .format(Date(this))

fun Long.formatAsTime(
    locale: Locale = Locale.getDefault(),
    timeZone: TimeZone = TimeZone.getDefault(),
    format: Int = DateFormat.SHORT
): String = DateFormat.getTimeInstance(format, locale)
    .apply { setTimeZone(timeZone) }
    .format(Date(this))

fun Long.toCalendar(): Calendar = Calendar.getInstance().apply { timeInMillis = this@toCalendar }

/**
 * The mask tests divisibility by 4, which also works for negative years; 1900 is not a leap year,
 * but 2000 is.
 */
fun isLeapYear(year: Long) = ((year and 3L) == 0L) && ((year % 100 != 0L) || (year % 400 == 0L))

/**
 * Places the clock time of time on the reference's date, then moves it by a day if that lands more
 * than 12 hours away. With a reference of 23:30 and a time of 00:15, diff is -23h15m, so the
 * result is 00:15 on the next day.
 */
fun getTimeBasedOnReference(
    reference: Long,
    time: Long
): Long {
    val timeOfReference = reference.toCalendar()
    val referenceYearMonthDay = timeOfReference.yearMonthDay
    val timeOfDate = time.toCalendar()
    val timeHoursMinutesSeconds = timeOfDate.hoursMinutesSeconds
    val generatedTimestamp = time.toCalendar().apply {
        setFields(
            year = referenceYearMonthDay.year,
            month = referenceYearMonthDay.month,
            dayOfMonth = referenceYearMonthDay.dayOfMonth,
            hours = timeHoursMinutesSeconds.hours,
            minutes = timeHoursMinutesSeconds.minutes,
            seconds = timeHoursMinutesSeconds.seconds
        )
    }.msSinceEpoch
    val diff = generatedTimestamp - timeOfReference.msSinceEpoch
    return if (diff < -ms12Hours) {
        generatedTimestamp + 24 * 60 * 60 * 1000L
    } else if (diff > ms12Hours) {
        generatedTimestamp - 24 * 60 * 60 * 1000L
    } else {
        generatedTimestamp
    }
}
