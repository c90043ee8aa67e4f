/*
 * Reads and writes a battery payload of two little-endian 16-bit fields, duration in minutes and
 * then charge, as a BatteryInfoMessage. Reading falls back to Unknown on any failure, and writing
 * emits nothing for Unknown.
 */
package med.inpulse.communication.core.protocol.payloadSerializer.impl

import med.inpulse.communication.core.device.data.BatteryInfo
import med.inpulse.communication.core.log.libcommLogger
import med.inpulse.communication.core.protocol.message.BatteryInfoMessage
import med.inpulse.communication.core.protocol.payloadSerializer.MessagePayloadSerializer

import okio.BufferedSink
import okio.BufferedSource

import vet.inpulse.shared.general.log.LogLevel

internal object BatteryInfoSerializer : MessagePayloadSerializer<BatteryInfoMessage> {
    override fun deserializePayload(source: BufferedSource): BatteryInfoMessage {
        // Any exception here is caught below, so a payload shorter than four bytes gives Unknown
        // after a warning rather than an exception.
        val info = try {
            val durationInMinutes = source.readShortLe().toUShort()
            val charge = source.readShortLe().toUShort()
            // The top bit of the duration marks the device as charging
            val remaining = durationInMinutes.toShort() < 0
            // Example: a raw duration of 0x8078 gives isCharging true and 0x8078 and 0x7FFF = 120
            // minutes. tempKelvinTimes10 is always null from this reader.
            BatteryInfo.Normal(
                durationInMinutes = durationInMinutes.toInt() and 0x7FFF,
                charge = charge.toInt(),
                tempKelvinTimes10 = null,
                isCharging = remaining
            )
        } catch (e: Exception) {
            val logger = libcommLogger.logger
            // The level check means the log text is built only when warnings are enabled.
            if (logger.level <= LogLevel.WARNING.value) {
                logger.log(LogLevel.WARNING, "Protocol", null, "Failed to deserialize battery info: ${e.message}")
            }
            BatteryInfo.Unknown
        }
        return BatteryInfoMessage(info)
    }

    override fun serializePayload(sink: BufferedSink, message: BatteryInfoMessage) {
        when(message.info) {
            is BatteryInfo.Normal -> {
                // Only the two stored fields are written, and the charging flag is not added to
                // the top bit.
                sink.writeShortLe(message.info.durationInMinutes.toInt())
                sink.writeShortLe(message.info.charge.toInt())
            }
            BatteryInfo.Unknown -> {
                // Nothing is written for unknown battery info
            }
        }
    }
}
