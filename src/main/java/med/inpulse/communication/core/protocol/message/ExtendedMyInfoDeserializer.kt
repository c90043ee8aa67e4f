/*
 * Writes and reads the extended info record as a run of fields, each made of a type byte, a
 * one-byte length, then a payload. serialize emits only the non-null fields, in a fixed order.
 * String fields go straight to the sink, while the other fields are first staged in a scratch
 * buffer so their length is known before the header is written. tryDeserialize loops until the
 * source is exhausted, dispatching on the type byte through ExtendedMyInfoFields, and returns
 * whatever fields it found.
 */
package med.inpulse.communication.core.protocol.message

import med.inpulse.communication.core.device.data.WifiConfiguration
import med.inpulse.communication.core.device.data.WifiStatus
import med.inpulse.communication.core.device.data.BatteryInfo
import med.inpulse.communication.core.protocol.InPulseProtocolV2

import okio.Buffer
import okio.BufferedSink
import okio.BufferedSource
import okio.utf8Size

object ExtendedMyInfoDeserializer {
    fun serialize(
        sink: BufferedSink,
        info: ExtendedMyInfo,
    ) {
        // Scratch buffer shared by the staged fields; outputBuffer drains it into the sink after
        // each one, so every field starts from an empty buffer.
        val buffer = Buffer()

        fun outputBuffer() {
            sink.writeAll(buffer)
            buffer.clear()
        }

        if (info.serialNumber != null) {
            val size = info.serialNumber.utf8Size().toInt()
            sink.writeByte(ExtendedMyInfoFields.SERIAL_NUMBER.typeByte.toInt())
            // The length counts the inner size byte plus the UTF-8 bytes; for example, serial
            // "AB123" produces 0x01, 6, 5, then five text bytes.
            sink.writeByte(size + 1)
            sink.writeByte(size)
            sink.writeUtf8(info.serialNumber, 0, size)
        }

        if (info.friendlyName != null) {
            val size = info.friendlyName.utf8Size().toInt()
            sink.writeByte(ExtendedMyInfoFields.FRIENDLY_NAME.typeByte.toInt())
            sink.writeByte(size + 1)
            sink.writeByte(size)
            sink.writeUtf8(info.friendlyName, 0, size)
        }

        if (info.batteryInfo != null) {
            InPulseProtocolV2.serializeBatteryInfoV2(buffer, info.batteryInfo)
            sink.writeByte(ExtendedMyInfoFields.BATTERY_INFO_V2.typeByte.toInt())
            // Reading the size after staging makes the header length equal the payload exactly.
            sink.writeByte(buffer.size.toInt())
            outputBuffer()
        }

        if (info.wifiConfig != null) {
            // The payload is an SSID length byte, then the SSID text, then one auth-mode byte.
            buffer.writeByte(info.wifiConfig.ssid.length)
            buffer.writeUtf8(info.wifiConfig.ssid)
            buffer.writeByte(info.wifiConfig.wifiAuthMode.byte.toInt())
            sink.writeByte(ExtendedMyInfoFields.WIFI_CONFIGURATION_V1.typeByte.toInt())
            sink.writeByte(buffer.size.toInt())
            outputBuffer()
        }

        if (info.wifiConnectionInfo != null) {
            InPulseProtocolV2.serializeWifiStatus(info.wifiConnectionInfo, buffer)
            sink.writeByte(ExtendedMyInfoFields.WIFI_CONNECTION_INFO_V1.typeByte.toInt())
            sink.writeByte(buffer.size.toInt())
            outputBuffer()
        }
    }

    fun tryDeserialize(source: BufferedSource): ExtendedMyInfo? {
        // An empty source yields null, which is distinct from a record with no known fields; that
        // case returns an ExtendedMyInfo with every field null.
        if (source.exhausted()) {
            // Ignore, if no data is available
            return null
        }

        var serialNumber: String? = null
        var friendlyName: String? = null
        var batteryInfo: BatteryInfo? = null
        var wifiConfig: WifiConfiguration? = null
        var wifiConnectionInfo: WifiStatus? = null

        while (!source.exhausted()) {
            // Read Field Type and Length
            val typeByte = source.readByte()
            val length = source.readByte().toLong()
            // If the declared payload is not fully available, the loop stops and the fields parsed
            // so far are returned.
            if (!source.request(length)) {
                break
            }

            when (ExtendedMyInfoFields.fromByte(typeByte)) {
                ExtendedMyInfoFields.SERIAL_NUMBER -> {
                    // The string payload carries its own size byte, which is used for the read in
                    // place of the outer length.
                    serialNumber = source.readUtf8(source.readByte().toLong())
                }
                ExtendedMyInfoFields.FRIENDLY_NAME -> {
                    friendlyName = source.readUtf8(source.readByte().toLong())
                }
                ExtendedMyInfoFields.BATTERY_INFO_V2 -> {
                    // A failed result leaves batteryInfo null; a success is cast to
                    // BatteryInfoMessage to reach its info.
                    InPulseProtocolV2.deserializeBatteryInfoV2(source).onSuccess { result ->
                        val message = result as BatteryInfoMessage
                        batteryInfo = message.info
                    }
                }
                ExtendedMyInfoFields.WIFI_CONFIGURATION_V1 -> {
                    wifiConfig = InPulseProtocolV2.deserializeWifiConfiguration(source)
                }
                ExtendedMyInfoFields.WIFI_CONNECTION_INFO_V1 -> {
                    wifiConnectionInfo = InPulseProtocolV2.deserializeWifiStatus(source)
                }
                ExtendedMyInfoFields.UNKNOWN -> {
                    // Unrecognised types are skipped by their declared length, so the known fields
                    // after them still parse.
                    source.skip(length)
                }
            }
        }

        return ExtendedMyInfo(
            serialNumber = serialNumber,
            friendlyName = friendlyName,
            batteryInfo = batteryInfo,
            wifiConfig = wifiConfig,
            wifiConnectionInfo = wifiConnectionInfo
        )
    }
}
