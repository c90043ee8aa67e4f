/*
 * Device message carrying a serial number, checked by CustomizationModule when built.
 */
package med.inpulse.communication.core.protocol.message

import med.inpulse.communication.core.device.module.CustomizationModule

import okio.utf8Size

data class SetSerialNumber(val serialNumber: String) : Message(
    MessageType.SetSerialNumber,
) {
    init {
        // Invalid input throws IllegalArgumentException, and the message text gives the UTF-8 byte
        // length.
        require(CustomizationModule.validateString(serialNumber)) {
            "Serial number length exceeds max length (64). Length: ${serialNumber.utf8Size()}"
        }
    }
}
