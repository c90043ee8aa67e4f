/*
 * Defines a log sink with a numeric threshold; NoLogger's threshold of 9 exceeds every LogLevel
 * value, so InPulseLogger drops all messages.
 */
package vet.inpulse.shared.general.log

interface LoggerInterface {
    var level: Int

    fun log(level: LogLevel, tag: String, error: Throwable?, message: String)

    object NoLogger: LoggerInterface {
        override var level = 9

        override fun log(level: LogLevel, tag: String, error: Throwable?, message: String) {}
    }
}
