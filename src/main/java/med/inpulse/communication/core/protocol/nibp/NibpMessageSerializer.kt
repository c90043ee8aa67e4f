/*
 * Converts the payloads of the NIBP start and calibration messages to and from okio buffers.
 * Fields go in a fixed order, with no tag or length prefix. Each write function has a read partner
 * that must consume the same fields in the same order, so a layout change on one side needs the
 * same change on the other. Reads return the decoded message in Result.success; if the source runs
 * out of bytes, okio throws EOFException instead.
 */
package med.inpulse.communication.core.protocol.nibp

import med.inpulse.communication.core.protocol.message.NibpCalibrationParameters
import med.inpulse.communication.core.protocol.message.SetNibpCalibrationParameters
import med.inpulse.communication.core.protocol.message.SetNibpCalibrationPressure
import med.inpulse.communication.core.protocol.message.StartNibp
import med.inpulse.communication.core.util.readFloat

import okio.BufferedSink
import okio.BufferedSource

internal class NibpMessageSerializer {
    companion object {
        /**
         * Writes 19 bytes: two little-endian shorts, then three single bytes holding the low 8
         * bits of each value, then the raw bits of three floats as little-endian ints.
         */
        fun writeStartNibp(sink: BufferedSink, message: StartNibp) {
            sink.writeShortLe(message.maxPressure.toInt())
            sink.writeShortLe(message.slope.toInt())
            sink.writeByte(message.finalCuffPressure.toInt())
            sink.writeByte(message.minimumCurrent.toInt())
            sink.writeByte(message.noCuffTime.toInt())
            sink.writeIntLe(message.controlP.toBits())
            sink.writeIntLe(message.controlI.toBits())
            sink.writeIntLe(message.controlD.toBits())
        }
        /**
         * Reads the fields in the order writeStartNibp writes them; the three floats come from the
         * project's readFloat helper.
         */
        fun readStartNibp(source: BufferedSource): Result<StartNibp> {
            return Result.success(
                StartNibp(
                    maxPressure = source.readShortLe(),
                    slope = source.readShortLe(),
                    finalCuffPressure = source.readByte(),
                    minimumCurrent = source.readByte(),
                    noCuffTime = source.readByte(),
                    controlP = source.readFloat(),
                    controlI = source.readFloat(),
                    controlD = source.readFloat(),
                ),
            )
        }

        /**
         * Two-byte little-endian payload; a pressure of 300 (0x012C) is written as bytes 0x2C,
         * 0x01.
         */
        fun writeSetNibpCalibrationPressure(sink: BufferedSink, pressure: Short) {
            sink.writeShortLe(pressure.toInt())
        }
        fun readSetNibpCalibrationPressure(source: BufferedSource): Result<SetNibpCalibrationPressure> {
            return Result.success(
                SetNibpCalibrationPressure(
                    pressure = source.readShortLe(),
                ),
            )
        }

        fun writeNibpCalibrationParameters(sink: BufferedSink, calibrationGain: Float) {
            sink.writeIntLe(calibrationGain.toBits())
        }
        /**
         * Rebuilds the gain from its raw IEEE 754 bits, so the value written above comes back bit
         * for bit.
         */
        fun readNibpCalibrationParameters(source: BufferedSource): Result<NibpCalibrationParameters> =
            Result.success(
                NibpCalibrationParameters(
                    calibrationGain = Float.fromBits(source.readIntLe())
                )
            )

        fun writeSetNibpCalibrationParameters(sink: BufferedSink, calibrationGain: Float) {
            sink.writeIntLe(calibrationGain.toBits())
        }
        fun readSetNibpCalibrationParameters(source: BufferedSource): Result<SetNibpCalibrationParameters> =
            Result.success(
                SetNibpCalibrationParameters(
                    calibrationGain = Float.fromBits(source.readIntLe())
                )
            )
    }
}
