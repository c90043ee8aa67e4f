/*
 * Converts between Message objects and InCardio wire bytes on okio streams. Each body is one type
 * byte followed by a payload whose layout depends on that type. deserialize turns the type byte
 * into a MessageType through the base class's typeForByte, then reads only that type's payload.
 * serialize writes byteForType's code, then the payload. Both directions share the code table in
 * mapMessageTypeToByte. ECG payloads also depend on the samplesPerPacket and channelsPerSample
 * given at construction, so both ends must agree on them. Nothing here reads or writes a size
 * field or start byte.
 */
package med.inpulse.communication.core.protocol

import java.io.EOFException

import med.inpulse.communication.core.device.data.EcgLeadOff
import med.inpulse.communication.core.protocol.message.Ack
import med.inpulse.communication.core.protocol.message.AskConfirm
import med.inpulse.communication.core.protocol.message.BatteryCharge
import med.inpulse.communication.core.protocol.message.BatteryDuration
import med.inpulse.communication.core.protocol.message.BatteryTemperature
import med.inpulse.communication.core.protocol.message.Connect
import med.inpulse.communication.core.protocol.message.ConnectBt
import med.inpulse.communication.core.protocol.message.ConnectUsb
import med.inpulse.communication.core.protocol.message.Connected
import med.inpulse.communication.core.protocol.message.Disconnect
import med.inpulse.communication.core.protocol.message.EcgDataMessage
import med.inpulse.communication.core.protocol.message.EcgGain
import med.inpulse.communication.core.protocol.message.EcgModuleSample
import med.inpulse.communication.core.protocol.message.FirmwareVersion
import med.inpulse.communication.core.protocol.message.GetBatteryCharge
import med.inpulse.communication.core.protocol.message.GetBatteryDuration
import med.inpulse.communication.core.protocol.message.GetBatteryInfo
import med.inpulse.communication.core.protocol.message.GetBatteryTemperature
import med.inpulse.communication.core.protocol.message.GetFirmwareVersion
import med.inpulse.communication.core.protocol.message.GetInfo
import med.inpulse.communication.core.protocol.message.GetLeadsOff
import med.inpulse.communication.core.protocol.message.GetMac
import med.inpulse.communication.core.protocol.message.GetPpgDiagnosis
import med.inpulse.communication.core.protocol.message.GoToBootloader
import med.inpulse.communication.core.protocol.message.LeadOffMessage
import med.inpulse.communication.core.protocol.message.Message
import med.inpulse.communication.core.protocol.message.MessageType
import med.inpulse.communication.core.protocol.message.ModulePacket
import med.inpulse.communication.core.protocol.message.MyInfo
import med.inpulse.communication.core.protocol.message.MyMac
import med.inpulse.communication.core.protocol.message.Nack
import med.inpulse.communication.core.protocol.message.PrepareSendEcg
import med.inpulse.communication.core.protocol.message.ReadySendEcg
import med.inpulse.communication.core.protocol.message.SetChannelsOn
import med.inpulse.communication.core.protocol.message.SetEcgGain
import med.inpulse.communication.core.protocol.message.SetMac
import med.inpulse.communication.core.protocol.message.StartAcquisition
import med.inpulse.communication.core.protocol.message.StopAcquisition
import med.inpulse.communication.core.protocol.message.YesConfirm
import med.inpulse.communication.core.protocol.payloadSerializer.impl.MyInfoSerializer
import med.inpulse.communication.core.util.write24BitInt

import okio.BufferedSink
import okio.BufferedSource

/**
 * samplesPerPacket and channelsPerSample fix the shape of a decoded EcgData body, which holds 3 +
 * samplesPerPacket * channelsPerSample * 3 bytes. With 10 samples of 8 channels, that is 3 + 240 =
 * 243 bytes. serialize takes the shape from the message's own lists instead.
 */
public class InCardioProtocol(
    private val samplesPerPacket: Int,
    private val channelsPerSample: Int,
) : Protocol() {

    /**
     * Consumes exactly the bytes the decoded type needs and leaves anything after them in the
     * source. Types without a payload read nothing beyond the type byte.
     */
    override fun deserialize(source: BufferedSource): Result<Message> {
        return try {
            val typeByte = source.readByte()
            val messageType = typeForByte(typeByte)
            val message = when (messageType) {
                MessageType.Ack -> {
                    // An Ack payload is one byte naming the acknowledged type, decoded with the
                    // same code table as the type byte itself.
                    val ackedMessageType = typeForByte(source.readByte())
                    Ack(ackedMessageType)
                }

                MessageType.Nack -> {
                    val nackedMessageType = typeForByte(source.readByte())
                    Nack(nackedMessageType)
                }

                MessageType.ConnectBt -> {
                    ConnectBt
                }

                MessageType.ConnectUsb -> {
                    ConnectUsb
                }

                MessageType.Connected -> {
                    // The version byte is optional. request(1) is false when no byte follows the
                    // type byte, and the version is then null. serialize mirrors this by writing
                    // the byte only when the version is non-null.
                    val inCardioProtocolVersion = if (source.request(1)) source.readByte().toInt() else null
                    Connected(legacyProtocolVersion = inCardioProtocolVersion)
                }

                MessageType.Disconnect -> {
                    Disconnect
                }

                MessageType.GetInfo -> {
                    GetInfo
                }

                MessageType.MyInfo -> {
                    // MyMac and SetMac both read their payload with the base class's
                    // readMacAddressString. serialize writes macAddress.toString() as UTF-8 with
                    // no length prefix, so the two forms must agree.
                    MyInfoSerializer.deserializePayload(source)
                }

                MessageType.GetMac -> {
                    GetMac
                }

                MessageType.MyMac -> {
                    MyMac(macAddress = readMacAddressString(source))
                }

                MessageType.SetMac -> {
                    SetMac(macAddress = readMacAddressString(source))
                }

                MessageType.AskConfirm -> {
                    AskConfirm
                }

                MessageType.YesConfirm -> {
                    YesConfirm
                }

                MessageType.GetFirmwareVersion -> {
                    GetFirmwareVersion
                }

                MessageType.FirmwareVersion -> {
                    // FirmwareVersion carries three bytes. The first is skipped here, and
                    // serialize fills it with 0x00.
                    source.readByte() // ignore
                    val hardwareByte = source.readByte()
                    val firmwareVersion = source.readByte()
                    FirmwareVersion(hardwareByte, firmwareVersion.toInt())
                }

                MessageType.SetEcgGain -> {
                    // Only the gain byte is read. The trailing 0xFF byte that serialize appends is
                    // left in the source.
                    SetEcgGain(EcgGain.fromGain(source.readByte().toInt()))
                }

                MessageType.SetChannelsOn -> {
                    SetChannelsOn(source.readByte())
                }

                MessageType.PrepareSendEcg -> {
                    PrepareSendEcg
                }

                MessageType.ReadySendEcg -> {
                    ReadySendEcg
                }

                MessageType.StartAcquisition -> {
                    // Start and stop carry no payload in this protocol, so their module lists
                    // decode as empty and are never sent.
                    StartAcquisition(
                        moduleConfigs = emptyList()
                    )
                }

                MessageType.StopAcquisition -> {
                    StopAcquisition(
                        modules = emptyList()
                    )
                }

                // The first three bytes hold a packet counter, which is multiplied by
                // samplesPerPacket to give the id of the packet's first sample. Bytes 00 00 03
                // with 10 samples per packet give 3 * 10 = 30. Each value is packed into the top
                // 24 bits, so the arithmetic shr 8 sign-extends it. For example, FF FF FE becomes
                // 0xFFFFFE00, and shifting gives -2.
                MessageType.EcgData -> {
                    // Packet id and channel values are signed 24-bit big-endian integers
                    val packetId = ((((source.readByte().toInt() and 0xff) shl 24) or
                        ((source.readByte().toInt() and 0xff) shl 16) or
                        ((source.readByte().toInt() and 0xff) shl 8)) shr 8) * samplesPerPacket
                    // Samples are read in order, with all channels of sample 0 before sample 1.
                    // The List and IntArray initializers run sequentially, so this matches the
                    // nested loops in serialize.
                    EcgDataMessage(
                        data = ModulePacket(
                            packetId,
                            List(samplesPerPacket) {
                                EcgModuleSample(
                                    null,
                                    IntArray(channelsPerSample) {
                                        (((source.readByte().toInt() and 0xff) shl 24) or
                                            ((source.readByte().toInt() and 0xff) shl 16) or
                                            ((source.readByte().toInt() and 0xff) shl 8)) shr 8
                                    }
                                )
                            },
                            null
                        )
                    )
                }

                MessageType.GetBatteryCharge -> {
                    GetBatteryCharge
                }

                MessageType.BatteryCharge -> {
                    // readByte is signed, so a charge byte of 0xC8 decodes as -56.
                    BatteryCharge(charge = source.readByte().toInt())
                }

                MessageType.GetBatteryDuration -> {
                    GetBatteryDuration
                }

                MessageType.BatteryDuration -> {
                    // readShort reads two bytes as a signed big-endian value, the same layout
                    // writeShort uses in serialize.
                    BatteryDuration(duration = source.readShort().toInt())
                }

                MessageType.GetBatteryTemperature -> {
                    GetBatteryTemperature
                }

                MessageType.BatteryTemperature -> {
                    BatteryTemperature(tempKelvinTimes10 = source.readShort().toInt())
                }

                MessageType.GetLeadsOff -> {
                    GetLeadsOff
                }

                MessageType.LeadsOff -> {
                    // Kotlin evaluates arguments left to right, so the first byte on the wire
                    // becomes fromInCardio's first argument.
                    LeadOffMessage(EcgLeadOff.fromInCardio(source.readByte(), source.readByte()))
                }

                MessageType.GoToBootloader -> {
                    GoToBootloader
                }

                else -> throw getUnsupportedMessageParsing(
                    typeByte,
                    "InCardioProtocol",
                )
            }
            Result.success(message)
        } catch (e: Exception) {
            // An EOFException propagates instead of becoming a failure, so a body too short for
            // its type stands apart from a malformed one. Every other Exception is returned as
            // Result.failure, including one thrown from the unsupported-type branch.
            if (e is EOFException) {
                throw e
            } else {
                Result.failure(e)
            }
        }
    }

    /**
     * These codes must match the device firmware, and deserialize depends on them through
     * typeForByte. Unmapped types yield null, which byteForType reports as 255, the "unsupported"
     * marker, so no real type may use 0xFF.
     */
    override fun mapMessageTypeToByte(type: MessageType): Byte? {
        // The codes are signed Byte values, so any code of 0x80 or above needs toByte(). For
        // example, 0xA1 is stored as -95.
        return when (type) {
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
            MessageType.SetMac -> 0x57
            MessageType.AskConfirm -> 0x02
            MessageType.YesConfirm -> 0x03
            MessageType.GetFirmwareVersion -> 0xA1.toByte()
            MessageType.FirmwareVersion -> 0xA2.toByte()
            MessageType.SetEcgGain -> 0x55
            MessageType.SetChannelsOn -> 0x56
            MessageType.PrepareSendEcg -> 0x23
            MessageType.ReadySendEcg -> 0x24
            MessageType.StartAcquisition -> 0x21
            MessageType.StopAcquisition -> 0x20
            MessageType.EcgData -> 0x25
            MessageType.GetBatteryCharge -> 0x32
            MessageType.BatteryCharge -> 0x33
            MessageType.GetBatteryDuration -> 0x34
            MessageType.BatteryDuration -> 0x35
            MessageType.GetBatteryTemperature -> 0x36
            MessageType.BatteryTemperature -> 0x37
            MessageType.GetLeadsOff -> 0x38
            MessageType.LeadsOff -> 0x39
            MessageType.GoToBootloader -> 0xA0.toByte()

            else -> null
        }
    }

    /**
     * Writes the type byte and then the payload, with no framing. Each payload layout here must
     * match what deserialize reads for the same type.
     */
    override fun serialize(message: Message, sink: BufferedSink) {
        val fullMessageType = byteForType(message.type)
        // 255 is the marker byteForType gives an unmapped type. The check runs before anything is
        // written, so an unsupported message leaves the sink untouched.
        if (fullMessageType == PROTOCOL_UNKNOWN_MESSAGE_TYPE_BYTE) {
            throwUnsupportedMessageSerialization(
                message,
                "InCardioProtocol",
            )
        }

        // The type byte is always written before the payload branch runs, so a failure inside a
        // branch leaves a partial body in the sink.
        sink.writeByte(fullMessageType)
        when (message) {
            is Ack -> sink.writeByte(byteForType(message.ackedMessage))
            is Nack -> sink.writeByte(byteForType(message.nackedMessage))
            Connect -> {}
            ConnectBt -> {}
            ConnectUsb -> {}
            AskConfirm -> {}
            YesConfirm -> {}
            Disconnect -> {}
            GetBatteryCharge -> {}
            is BatteryCharge -> sink.writeByte(message.charge.toInt())
            GetBatteryDuration -> {}
            is BatteryDuration -> sink.writeShort(message.duration.toInt())
            GetBatteryTemperature -> {}
            is BatteryTemperature -> sink.writeShort(message.tempKelvinTimes10.toInt())
            GetFirmwareVersion -> {}
            is FirmwareVersion -> {
                // This placeholder fills the byte that deserialize skips.
                sink.writeByte(0x00)
                sink.writeByte(message.hardwareByte.toInt())
                sink.writeByte(message.firmwareVersion.toInt())
            }

            GetInfo -> {}
            is MyInfo -> MyInfoSerializer.serializePayload(sink, message)
            GetLeadsOff -> {}
            is LeadOffMessage -> message.leadOff.toInCardioLeadOff(sink)
            GetMac -> {}
            is MyMac -> sink.writeUtf8(message.macAddress.toString())
            GoToBootloader -> {}
            GetPpgDiagnosis -> {}
            GetBatteryInfo -> {}
            is SetEcgGain -> {
                // SetEcgGain is written as the gain byte followed by a constant 0xFF, two bytes,
                // although deserialize reads only the first.
                sink.writeByte(message.ecgGain.gainValue.toInt())
                sink.writeByte(0xFF) // unknown, hardcoded
            }

            is SetChannelsOn -> sink.writeByte(message.mask.toInt())
            PrepareSendEcg -> {}
            ReadySendEcg -> {}
            is StartAcquisition -> {}

            is StopAcquisition -> {}

            is EcgDataMessage -> {
                // This inverts the multiplication in deserialize. A sampleIdOfFirst of 30 with 10
                // samples gives packet counter 3. An empty sample list throws ArithmeticException
                // here, after the type byte is already in the sink.
                val msgId = message.data.sampleIdOfFirst / message.data.samples.size
                sink.write24BitInt(msgId)
                // The channel count comes from each sample rather than from channelsPerSample, so
                // the receiver must be built with the same sample and channel counts to decode the
                // body.
                repeat(message.data.samples.size) { sampleId ->
                    val sample = message.data.samples[sampleId]
                    repeat(sample.channels.size) { channelId ->
                        sink.write24BitInt(sample.channels[channelId])
                    }
                }
            }

            is SetMac -> {
                sink.writeUtf8(message.macAddress.toString())
            }

            is Connected -> {
                // With no version, the body is just the type byte. deserialize turns that back
                // into a null version.
                if (message.legacyProtocolVersion == null) return
                sink.writeByte(message.legacyProtocolVersion.toInt())
            }

            else -> throwUnsupportedMessageSerialization(message, "InCardioProtocol")
        }
    }

    public companion object {
        private const val TAG = "InCardioProtocol"
    }
}
