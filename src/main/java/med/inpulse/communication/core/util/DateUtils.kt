package med.inpulse.communication.core.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Returns the time of day of this timestamp, formatted as HH:mm:ss:SSS
 */
fun Long.fullTime(
    locale: Locale = Locale.getDefault(),
    timeZone: TimeZone = TimeZone.getDefault()
): String = SimpleDateFormat("HH:mm:ss:SSS", locale).apply {
    // A new formatter is built on every call because SimpleDateFormat is not thread-safe.
    this.timeZone = timeZone
}.format(Date(this))
