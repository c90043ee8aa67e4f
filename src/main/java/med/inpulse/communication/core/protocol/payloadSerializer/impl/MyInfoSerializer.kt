/*
 * Reads and writes the MyInfo payload: three single bytes (protocol version, device type, firmware
 * version) followed by a 17-character UTF-8 MAC address. Reading then passes the rest of the
 * source to ExtendedMyInfoDeserializer, while writing covers only the fixed part.
 */
package med.inpulse.communication.core.protocol.payloadSerializer.impl

import med.inpulse.communication.core.locator.bluetooth.RemoteAddress
import med.inpulse.communication.core.protocol.message.ExtendedMyInfoDeserializer
import med.inpulse.communication.core.protocol.message.MyInfo
import med.inpulse.communication.core.protocol.payloadSerializer.MessagePayloadSerializer

import okio.BufferedSink
import okio.BufferedSource

internal object MyInfoSerializer : MessagePayloadSerializer<MyInfo> {
    override fun deserializePayload(source: BufferedSource): MyInfo {
        val protocolVersion = source.readByte().toUByte()
        val deviceTypeByte = source.readByte().toUByte()
        val firmwareVersion = source.readByte().toUByte()
        // Exactly 17 bytes are read and upper-cased, so the stored address is upper case whatever
        // the case on the wire.
        val macAddress = source.readUtf8(17).uppercase()
        val myInfo = MyInfo(
            protocolVersion.toInt(),
            deviceTypeByte.toByte(),
            firmwareVersion.toInt(),
            RemoteAddress(macAddress)
        )
        // A null result leaves the fixed fields as they are, and otherwise the extended fields are
        // copied onto them.
        return ExtendedMyInfoDeserializer.tryDeserialize(source)?.let {
            myInfo.copy(
                serialNumber = it.serialNumber,
                friendlyName = it.friendlyName,
                batteryInfo = it.batteryInfo,
                wifiConfig = it.wifiConfig,
                wifiStatus = it.wifiConnectionInfo
            )
        } ?: myInfo
    }

    override fun serializePayload(sink: BufferedSink, message: MyInfo) {
        sink.writeByte(message.protocolVersion.toInt())
        sink.writeByte(message.deviceTypeByte.toInt())
        sink.writeByte(message.firmwareVersion.toInt())
        sink.writeUtf8(message.macAddress.macAddress)
    }
}
