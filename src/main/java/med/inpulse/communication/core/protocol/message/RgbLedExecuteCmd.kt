package med.inpulse.communication.core.protocol.message

import med.inpulse.communication.core.util.RgbLedCmd

/**
 * Batches up to eight RGB LED commands into one message and checks that limit when the message is
 * constructed.
 */
data class RgbLedExecuteCmd(val commands: List<RgbLedCmd>) : Message(MessageType.RgbLedExecuteCmd) {
    init {
        // A list of nine or more commands throws IllegalArgumentException; an empty list passes.
        require(commands.size <= MAX_RGB_LED_CMDS) {
            "Maximum number of led commands is $MAX_RGB_LED_CMDS, was ${commands.size}"
        }
    }

    companion object {
        internal const val MAX_RGB_LED_CMDS = 8
    }
}
