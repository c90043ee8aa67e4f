/*
 * Decodes a six-byte status word, held in the low 48 bits of a Long, into separate flags and
 * states. Each accessor calls getByteN to pull out one byte, with index 0 as the most significant
 * byte, and then masks it. A single bit becomes a Boolean. A two-bit field becomes a
 * CalibrationStatus, TemperatureStatus or SourceCurrent. The whole sixth byte selects a
 * PrioritizedCO2StatusError. Bits above the 48th are never read. The accessors only read the
 * wrapped value, so they can be called in any order.
 */
package med.inpulse.communication.core.protocol.capno

@JvmInline
public value class CO2StatusError(private val bitfield: Long) {
    // second byte
    public fun negativeCo2Error(): Boolean {
        // Bit 0 of byte 1. Any set masked bit gives a positive Int, so the test "> 0" is enough.
        return (getByteN(1) and 0x01) > 0
    }

    public fun checkAdapter(): Boolean {
        return (getByteN(1) and 0x02) > 0
    }

    public fun co2OutOfRange(): Boolean {
        return (getByteN(1) and 0x08) > 0
    }

    public fun co2SensorNotReadyToZero(): Boolean {
        return (getByteN(1) and 0x10) > 0
    }

    public fun inSleepMode(): Boolean {
        return (getByteN(1) and 0x20) > 0
    }

    public fun co2NoBreathsDetected(): Boolean {
        return (getByteN(1) and 0x40) > 0
    }

    public fun breathsDetected(): Boolean {
        return (getByteN(1) and 0x04) > 0
    }

    // third byte
    public fun calibrationStatus(): CalibrationStatus {
        // Bits 2-3 of byte 2, shifted down to the range 0..3. For example, 0x08 masks to 0x08 and
        // shifts to 2, which gives ZeroRequired. A value of 0 falls through to the else branch.
        return when ((getByteN(2) and 0x0C) shr 2) {
            0x01 -> CalibrationStatus.ZeroInProgress
            0x02 -> CalibrationStatus.ZeroRequired
            0x03 -> CalibrationStatus.ZeroRequiredZeroError
            else -> CalibrationStatus.NoZeroInProgress
        }
    }

    public fun temperatureStatus(): TemperatureStatus {
        // Bits 0-1 of byte 2 need no shift. For example, 0x03 gives TemperatureUnstable and 0
        // gives the stable state.
        return when (getByteN(2) and 0x03) {
            0x01 -> TemperatureStatus.BelowOperationTemperature
            0x02 -> TemperatureStatus.AboveOperationTemperature
            0x03 -> TemperatureStatus.TemperatureUnstable
            else -> TemperatureStatus.StableAtOperationTemperature
        }
    }

    public fun sourceCurrent(): SourceCurrent {
        // Bits 5-6 of byte 2. For example, 0x40 masks and shifts to 2, which gives CurrentDrift.
        return when ((getByteN(2) and 0x60) shr 5) {
            0x01 -> SourceCurrent.WaitingForStabilization
            0x02 -> SourceCurrent.CurrentDrift
            0x03 -> SourceCurrent.CurrentLimitError
            else -> SourceCurrent.Normal
        }
    }

    public fun compensationNotYetSet(): Boolean {
        // Bit 4 of byte 2, which sits between the calibration field and the source-current field.
        return (getByteN(2) and 0x10) > 0
    }

    // fourth byte
    public fun eepromChecksumFaulty(): Boolean {
        return (getByteN(3) and 0x40) > 0
    }

    public fun hardwareError(): Boolean {
        return (getByteN(3) and 0x20) > 0
    }

    // fifth byte
    public fun pneumaticSystemError(): Boolean {
        return (getByteN(4) and 0x04) > 0
    }

    public fun pumpLifeExceeded(): Boolean {
        return (getByteN(4) and 0x02) > 0
    }

    public fun pumpOff(): Boolean {
        return (getByteN(4) and 0x08) > 0
    }

    public fun sidestreamAdapterNotDetected(): Boolean {
        return (getByteN(4) and 0x01) > 0
    }

    // sixth byte
    public fun prioritizedCO2StatusError(): PrioritizedCO2StatusError {
        // The whole of byte 5 is compared as a value from 0 to 255. The value 0, and every value
        // above 0x0A, maps to None.
        return when (getByteN(5)) {
            0x01 -> PrioritizedCO2StatusError.SensorOverTemp
            0x02 -> PrioritizedCO2StatusError.SensorFaulty
            0x03 -> PrioritizedCO2StatusError.NoMessage
            0x04 -> PrioritizedCO2StatusError.SleepMode
            0x05 -> PrioritizedCO2StatusError.ZeroInProgress
            0x06 -> PrioritizedCO2StatusError.SensorWarmUp
            0x07 -> PrioritizedCO2StatusError.ZeroRequired
            0x08 -> PrioritizedCO2StatusError.CO2OutOfRange
            0x09 -> PrioritizedCO2StatusError.CheckAirwayAdapter
            0x0A -> PrioritizedCO2StatusError.CheckSamplingLine
            else -> PrioritizedCO2StatusError.None
        }
    }

    private fun getByteN(byteN: Int): Int {
        // Byte 0 occupies bits 40-47 and byte 5 occupies bits 0-7. For example, byteN 1 gives an
        // offset of 32.
        val offset = (5 - byteN) * 8
        // Masking before the shift keeps the result within 0..255, so the arithmetic shift of the
        // Long never carries a sign bit into it.
        return ((bitfield and (0xFF.toLong() shl offset)) shr offset).toInt()
    }
}
