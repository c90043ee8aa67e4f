/*
 * Converts messages to and from a byte stream, each framed as one command byte followed by a
 * type-specific payload. The command byte comes from mapMessageTypeToByte, which the base class
 * turns into lookup tables on first use; typeForByte and byteForType read those tables.
 * deserialize reads the command byte, resolves its type, then reads that type's payload. serialize
 * writes the mapped byte, or throws before writing anything if the type has no mapping, and then
 * writes the payload.
 */
package med.inpulse.communication.core.protocol

import java.io.EOFException
import med.inpulse.communication.core.protocol.message.Ack
import med.inpulse.communication.core.protocol.message.Connect
import med.inpulse.communication.core.protocol.message.ConnectBt
import med.inpulse.communication.core.protocol.message.ConnectUsb
import med.inpulse.communication.core.protocol.message.Connected
import med.inpulse.communication.core.protocol.message.Disconnect
import med.inpulse.communication.core.protocol.message.ExtendedMyInfo
import med.inpulse.communication.core.protocol.message.ExtendedMyInfoDeserializer
import med.inpulse.communication.core.protocol.message.FirmwareVersion
import med.inpulse.communication.core.protocol.message.GetFirmwareVersion
import med.inpulse.communication.core.protocol.message.GetInfo
import med.inpulse.communication.core.protocol.message.GetMac
import med.inpulse.communication.core.protocol.message.Message
import med.inpulse.communication.core.protocol.message.MessageType
import med.inpulse.communication.core.protocol.message.MyInfo
import med.inpulse.communication.core.protocol.message.MyMac
import med.inpulse.communication.core.protocol.message.Nack
import med.inpulse.communication.core.protocol.payloadSerializer.impl.MyInfoSerializer
import okio.BufferedSink
import okio.BufferedSource

object UnknownDeviceProtocol : Protocol() {

    private const val TAG = "UnknownDeviceProtocol"

    override fun deserialize(source: BufferedSource): Result<Message> = try {
        val cmdByte = source.readByte()
        val message = when (typeForByte(cmdByte)) {
            // The payload is the acknowledged command's byte, resolved through the same table, so
            // an unmapped byte becomes MessageType.Unknown here rather than a failure.
            MessageType.Ack -> Ack(typeForByte(source.readByte()))
            MessageType.Nack -> Nack(typeForByte(source.readByte()))
            MessageType.ConnectUsb -> ConnectUsb
            MessageType.ConnectBt -> ConnectBt
            // Byte.toInt sign-extends, so a byte of 0x80 becomes -128.
            MessageType.Connected -> Connected(source.readByte().toInt())
            MessageType.Disconnect -> Disconnect
            MessageType.GetInfo -> GetInfo
            MessageType.MyInfo -> MyInfoSerializer.deserializePayload(source)
            MessageType.GetMac -> GetMac
            // Reads exactly 17 bytes as UTF-8 and uppercases them.
            MessageType.MyMac -> MyMac(readMacAddressString(source))
            MessageType.GetFirmwareVersion -> GetFirmwareVersion
            MessageType.FirmwareVersion -> {
                // First byte is ignored
                source.readByte()
                // The payload is three bytes, and only the last two are kept.
                val hardwareByte = source.readByte()
                val firmwareByte = source.readByte()
                FirmwareVersion(hardwareByte, firmwareByte.toInt())
            }

            else ->
                throw getUnsupportedMessageParsing(cmdByte, TAG)
        }
        Result.success(message)
    } catch (e: Exception) {
        // An end of input propagates, while every other exception becomes a failed Result,
        // including the unsupported-command exception from the else branch. Bytes already read are
        // not put back.
        if (e is EOFException) {
            throw e
        }
        Result.failure(e)
    }

    override fun mapMessageTypeToByte(type: MessageType): Byte? = when (type) {
        // Unmapped types yield null, which byteForType reports as 255, the unsupported marker.
        MessageType.Ack -> 0x00
        MessageType.Nack -> 0x01
        MessageType.ConnectUsb -> 0x10
        MessageType.ConnectBt -> 0x11
        MessageType.Connected -> 0x12
        MessageType.Disconnect -> 0x14
        MessageType.GetInfo -> 0x15
        MessageType.MyInfo -> 0x16
        MessageType.GetMac -> 0x30
        MessageType.MyMac -> 0x31
        // The literal 0xA1 is the Int 161, which is outside the Byte range, so toByte gives -95.
        // The base table still indexes it at 161 through toUByte.
        MessageType.GetFirmwareVersion -> 0xA1.toByte()
        MessageType.FirmwareVersion -> 0xA2.toByte()
        else -> null
    }

    override fun serialize(message: Message, sink: BufferedSink) {
        // Mapped bytes are stored as Byte.toInt values in -128..127, so only unmapped types return
        // 255.
        val messageValueToSink = byteForType(message.type)
        if (messageValueToSink == PROTOCOL_UNKNOWN_MESSAGE_TYPE_BYTE) {
            // Always throws, so an unsupported message writes nothing to the sink.
            throwUnsupportedMessageSerialization(message, TAG)
        }

        // writeByte keeps the low 8 bits, so a stored -94 is written as 0xA2.
        sink.writeByte(messageValueToSink)

        when (message) {
            is MyInfo -> {
                MyInfoSerializer.serializePayload(sink, message)
                // After the base payload, the extended form built from the same message is
                // appended.
                ExtendedMyInfoDeserializer.serialize(sink, ExtendedMyInfo.fromMyInfo(message))
            }

            is MyMac -> sink.writeUtf8(message.macAddress.toString())

            is Ack -> sink.writeByte(byteForType(message.ackedMessage))

            is Nack -> sink.writeByte(byteForType(message.nackedMessage))

            is FirmwareVersion -> {
                // First byte is always zero
                sink.writeByte(0x00)

                sink.writeByte(message.hardwareByte.toInt())
                sink.writeByte(message.firmwareVersion)
            }

            is Connected -> sink.writeByte(message.legacyProtocolVersion?.toInt() ?: 0)

            // These messages have no payload, so the command byte alone is written.
            Connect,
            ConnectBt,
            ConnectUsb,
            Disconnect,
            GetInfo,
            GetMac,
            GetFirmwareVersion -> Unit

            else -> throwUnsupportedMessageSerialization(message, TAG)
        }
    }
}
