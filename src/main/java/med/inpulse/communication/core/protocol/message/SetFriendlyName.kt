/*
 * Device message carrying a friendly name, checked against CustomizationModule rules when built.
 */
package med.inpulse.communication.core.protocol.message

import med.inpulse.communication.core.device.module.CustomizationModule

import okio.utf8Size

data class SetFriendlyName(val friendlyName: String) : Message(
    MessageType.SetFriendlyName,
) {
    init {
        // A rejected name throws IllegalArgumentException, and the message text gives its UTF-8
        // byte count.
        require(CustomizationModule.validateString(friendlyName)) {
            "Serial number length exceeds max length (64). Length: ${friendlyName.utf8Size()}"
        }
    }
}
