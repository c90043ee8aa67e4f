/*
 * Orders log severities; value rises with severity and is compared against LoggerInterface.level.
 */
package vet.inpulse.shared.general.log

enum class LogLevel(
        val value: Int
) {
    TRACE(1),
    VERBOSE(2),
    DEBUG(3),
    INFO(4),
    WARNING(5),
    ERROR(6),
}
