/*
 * MyMac message that carries a single remote MAC address.
 */
package med.inpulse.communication.core.protocol.message

import med.inpulse.communication.core.locator.bluetooth.RemoteAddress

data class MyMac(val macAddress: RemoteAddress) : Message(MessageType.MyMac)
