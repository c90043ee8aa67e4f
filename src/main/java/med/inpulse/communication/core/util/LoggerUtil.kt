package med.inpulse.communication.core.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope

import med.inpulse.communication.core.log.libcommLogger

import vet.inpulse.shared.client.log.DefaultLogger
import vet.inpulse.shared.general.log.LogLevel

/**
 * Sets the logger used for libcomm to a [DefaultLogger] with the specified
 * minimum [level] and [scope]
 */
@JvmOverloads
fun setDefaultLibcommLogger(
    level: LogLevel = LogLevel.TRACE,
    scope: CoroutineScope = GlobalScope
): DefaultLogger {
    // TRACE by default, so everything is logged unless a level is given; the logger replaces the
    // current libcomm logger.
    val logger = DefaultLogger(level.value, scope)
    libcommLogger.logger = logger
    return logger
}
