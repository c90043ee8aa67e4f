/*
 * Message that carries a Bluetooth RemoteAddress to assign to the device.
 */
package med.inpulse.communication.core.protocol.message

import med.inpulse.communication.core.locator.bluetooth.RemoteAddress

data class SetMac(
    val macAddress: RemoteAddress
) : Message(MessageType.SetMac) {

}
