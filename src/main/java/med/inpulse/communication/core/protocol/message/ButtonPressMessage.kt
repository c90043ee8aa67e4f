/*
 * Wraps a ButtonPress value as a message of type ButtonEvent.
 */
package med.inpulse.communication.core.protocol.message

import med.inpulse.communication.core.device.data.ButtonPress

data class ButtonPressMessage(
    val buttonPress: ButtonPress,
) : Message(MessageType.ButtonEvent)
