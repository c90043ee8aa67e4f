package med.inpulse.communication.core.log

/**
 * Both flags default to false, so by default messages are only summarized by size and beginning.
 */
public data class LogConfiguration(
    /**
     * If true, whole received messages in hex will be logged, otherwise they just will be summarized by size and beginning.
     */
    val engineLogIncomingMessages: Boolean = false,
    /**
     * If true, whole sent messages in hex will be logged, otherwise they just will be summarized by size and beginning.
     */
    val engineLogOutgoingMessages: Boolean = false,
)
