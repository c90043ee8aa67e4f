/*
 * Formats log records and writes them from one consumer coroutine. log() stamps each call with the
 * current time and queues it on a bounded channel without waiting. The loop started in init takes
 * jobs in order and writes the formatted line, then any stack trace through errorWriter. Whether
 * ANSI colour codes wrap each line is fixed at construction by which formatter lambdas are kept.
 */
package vet.inpulse.shared.client.log

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import vet.inpulse.shared.general.log.LogLevel
import vet.inpulse.shared.general.log.LoggerInterface

public class DefaultLogger(
    level: Int,
    scope: CoroutineScope,
    writer: (String) -> Unit = ::println,
    errorWriter: (String) -> Unit = System.err::println,
    useColor: Boolean = true,
    bufferSize: Int = 1024,
    dispatcher: CoroutineDispatcher = Dispatchers.Unconfined,
) : LoggerInterface {

    /**
     * Nothing in this class reads level; log() queues every call regardless of it.
     */
    override var level: Int = level
    /**
     * SimpleDateFormat holds mutable state; it is reached only from the consumer loop through the
     * format lambdas, never directly from log().
     */
    private val timeFormatter = SimpleDateFormat("HH:mm:ss:SSS", Locale.US)
    /**
     * Capacity is bufferSize pending jobs; once full, further trySend calls fail and those entries
     * are lost rather than blocking callers.
     */
    private val channel = Channel<LogJob>(bufferSize)

    init {
        scope.launch(dispatcher) {
            // The loop runs until the channel is closed or the scope is cancelled; nothing in this
            // class closes the channel.
            for (job in channel) {
                writer(formatFunc(job.level, job.tag, job.message, job.time))
                if (job.error != null) {
                    // The stack trace always gets the ERROR label and colour, whatever the job's
                    // own level.
                    errorWriter(errorFormatFunc(job.tag, job.error.stackTraceToString(), job.time))
                }
            }
        }
    }

    /**
     * time is taken when log() is called, so timestamps show call time even when writing lags
     * behind.
     */
    data class LogJob(
        val level: LogLevel,
        val tag: String,
        val error: Throwable?,
        val message: String,
        val time: Long,
    )

    private val black = "\u001b[30m"
    private val red = "\u001b[31m"
    private val green = "\u001b[32m"
    private val yellow = "\u001b[33m"
    private val blue = "\u001b[34m"
    private val magenta = "\u001b[35m"
    private val cyan = "\u001b[36m"
    private val white = "\u001b[37m"
    private val reset = "\u001b[0m"
    private val brightBlack = "\u001b[30;1m"
    private val brightRed = "\u001b[31;1m"
    private val brightGreen = "\u001b[32;1m"
    private val brightYellow = "\u001b[33;1m"
    private val brightBlue = "\u001b[34;1m"
    private val brightMagenta = "\u001b[35;1m"
    private val brightCyan = "\u001b[36;1m"
    private val brightWhite = "\u001b[37;1m"

    private val colorMap = mapOf(
        LogLevel.TRACE to white,
        LogLevel.VERBOSE to brightWhite,
        LogLevel.DEBUG to brightBlue,
        LogLevel.INFO to brightGreen,
        LogLevel.WARNING to brightYellow,
        LogLevel.ERROR to brightRed,
    )

    private val labelMap = mapOf(
        LogLevel.TRACE to "[ TRACE ]",
        LogLevel.VERBOSE to "[VERBOSE]",
        LogLevel.DEBUG to "[ DEBUG ]",
        LogLevel.INFO to "[ INFO  ]",
        LogLevel.WARNING to "[WARNING]",
        LogLevel.ERROR to "[ ERROR ]",
    )

    private val noColorFormat = "[%s]%s %s - %s"
    /**
     * Colour code, time, label, tag, message, then reset so the colour stops at line end, e.g.
     * ESC[32;1m[12:00:01:250][ INFO  ] Net - up ESC[0m.
     */
    private val colorFormat = "%s[%s]%s %s - %s$reset"

    private val formatFunc: (LogLevel, String, String, Long) -> String =
        if (useColor) { level, tag, message, time ->
            String.format(
                colorFormat,
                colorMap[level],
                formatAsString(time),
                labelMap[level],
                tag,
                message
            )
        } else { level, tag, message, time ->
                String.format(
                    noColorFormat,
                    formatAsString(time),
                    labelMap[level],
                    tag,
                    message
                )
            }

    private val errorFormatFunc: (String, String, Long) -> String =
        if (useColor) { tag, message, time ->
            String.format(
                colorFormat,
                colorMap[LogLevel.ERROR],
                formatAsString(time),
                labelMap[LogLevel.ERROR],
                tag,
                message
            )
        } else { tag, message, time ->
                String.format(noColorFormat, formatAsString(time), labelMap[LogLevel.ERROR], tag, message)
            }


    private fun formatAsString(millis: Long): String {
        return timeFormatter.format(Date(millis))
    }

    override fun log(level: LogLevel, tag: String, error: Throwable?, message: String) {
        // The trySend result is ignored, so a full or closed channel drops this entry silently.
        channel.trySend(LogJob(level, tag, error, message, System.currentTimeMillis()))
    }
}
