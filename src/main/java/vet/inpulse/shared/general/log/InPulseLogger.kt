/*
 * Forwards log calls to a replaceable LoggerInterface after a level check; each shorthand fixes a
 * LogLevel, and v, d and i never pass an error.
 */
package vet.inpulse.shared.general.log

class InPulseLogger(var logger: LoggerInterface) {

    inline fun log(level: LogLevel, tag: String, error: Throwable? = null, lazyMessage: () -> String) {
        // A message is dropped while the logger's threshold exceeds level.value, so at threshold 4
        // DEBUG (3) is skipped and INFO (4) passes; lazyMessage runs only for messages that are
        // kept.
        if (logger.level > level.value)
            return

        logger.log(level, tag, error, lazyMessage.invoke())
    }

    inline fun t(tag: String, error: Throwable? = null, lazyMessage: () -> String) = log(LogLevel.TRACE, tag, error, lazyMessage)
    inline fun v(tag: String, lazyMessage: () -> String) = log(LogLevel.VERBOSE, tag, null, lazyMessage)
    inline fun d(tag: String, lazyMessage: () -> String) = log(LogLevel.DEBUG, tag, null, lazyMessage)
    inline fun i(tag: String, lazyMessage: () -> String) = log(LogLevel.INFO, tag, null, lazyMessage)
    inline fun w(tag: String, error: Throwable? = null, lazyMessage: () -> String) = log(LogLevel.WARNING, tag, error, lazyMessage)
    inline fun e(tag: String, error: Throwable? = null, lazyMessage: () -> String) = log(LogLevel.ERROR, tag, error, lazyMessage)
}
