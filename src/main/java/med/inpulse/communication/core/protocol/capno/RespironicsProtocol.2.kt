package med.inpulse.communication.core.protocol.capno

/**
 * Unknown bytes fall back to Ambient rather than failing, so a corrupt or unrecognised value
 * decodes as the ambient balance gas.
 */
internal fun Byte.toBalanceGas(): BalanceGas {
    return when (this) {
        BalanceGas.Ambient.byte -> BalanceGas.Ambient
        BalanceGas.N2O.byte -> BalanceGas.N2O
        BalanceGas.Helium.byte -> BalanceGas.Helium
        else -> BalanceGas.Ambient
    }
}

/**
 * Unknown bytes fall back to mmHg, so an unrecognised unit code is read as mmHg instead of being
 * rejected.
 */
internal fun Byte.toCo2Unit(): CO2Unit {
    return when (this) {
        CO2Unit.mmHg.byte -> CO2Unit.mmHg
        CO2Unit.KPa.byte -> CO2Unit.KPa
        CO2Unit.percent.byte -> CO2Unit.percent
        else -> CO2Unit.mmHg
    }
}

/**
 * Returns null for any byte outside the listed indices, so callers must skip or reject unknown
 * parameters themselves.
 */
internal fun Byte.toDpi(): DataParameterIndex? {
    return when (this) {
        DataParameterIndex.CO2_STATUS.byte -> DataParameterIndex.CO2_STATUS
        DataParameterIndex.ETCO2_X10.byte -> DataParameterIndex.ETCO2_X10
        DataParameterIndex.RESPIRATION_RATE.byte -> DataParameterIndex.RESPIRATION_RATE
        DataParameterIndex.INSPIRED_CO2_X10.byte -> DataParameterIndex.INSPIRED_CO2_X10
        DataParameterIndex.BREATH_DETECTED.byte -> DataParameterIndex.BREATH_DETECTED
        DataParameterIndex.O2_STATUS.byte -> DataParameterIndex.O2_STATUS
        DataParameterIndex.HARDWARE_STATUS.byte -> DataParameterIndex.HARDWARE_STATUS
        DataParameterIndex.FiO2.byte -> DataParameterIndex.FiO2
        DataParameterIndex.FeO2.byte -> DataParameterIndex.FeO2
        else -> null
    }
}

/**
 * Codes 0x06..0x0A and 0x14..0x18 all collapse to SystemFaulty; any other byte, including
 * 0x0B..0x13, decodes as NoError.
 */
internal fun Byte.toNackError(): RespironicsError {
    return when (this) {
        0x00.toByte() -> RespironicsError.Bootcode
        0x01.toByte() -> RespironicsError.InvalidCommand
        0x02.toByte() -> RespironicsError.Checksum
        0x03.toByte() -> RespironicsError.Timeout
        0x04.toByte() -> RespironicsError.InvalidByteCount
        0x05.toByte() -> RespironicsError.InvalidDataByte
        in (0x06.toByte())..(0x0A.toByte()), in (0x14.toByte())..(0x18.toByte()) -> RespironicsError.SystemFaulty
        else -> RespironicsError.NoError
    }
}

/**
 * Any byte other than the full-software or bootcode values maps to Invalid, including the Invalid
 * enum's own byte.
 */
internal fun Byte.toRevisionFormat(): RevisionFormat {
    return when (this) {
        RevisionFormat.FullSoftware.byte -> RevisionFormat.FullSoftware
        RevisionFormat.Bootcode.byte -> RevisionFormat.Bootcode
        else -> RevisionFormat.Invalid
    }
}

/**
 * Returns null for unknown identifiers, but byte 0x00 decodes to the INVALID entry, not null.
 */
internal fun Byte.toSensorSettingIdentifier(): SensorSettingIdentifier? {
    return when (this) {
        SensorSettingIdentifier.INVALID.byte -> SensorSettingIdentifier.INVALID
        SensorSettingIdentifier.BAROMETRIC_PRESSURE.byte -> SensorSettingIdentifier.BAROMETRIC_PRESSURE
        SensorSettingIdentifier.GAS_TEMPERATURE.byte -> SensorSettingIdentifier.GAS_TEMPERATURE
        SensorSettingIdentifier.CURRENT_ETCO2_TIME_PERIOD.byte -> SensorSettingIdentifier.CURRENT_ETCO2_TIME_PERIOD
        SensorSettingIdentifier.NO_BREATHS_DETECTED.byte -> SensorSettingIdentifier.NO_BREATHS_DETECTED
        SensorSettingIdentifier.CURRENT_CO2_UNITS.byte -> SensorSettingIdentifier.CURRENT_CO2_UNITS
        SensorSettingIdentifier.SLEEP_MODE.byte -> SensorSettingIdentifier.SLEEP_MODE
        SensorSettingIdentifier.ZERO_GAS_TYPE.byte -> SensorSettingIdentifier.ZERO_GAS_TYPE
        SensorSettingIdentifier.GAS_COMPENSATIONS.byte -> SensorSettingIdentifier.GAS_COMPENSATIONS
        SensorSettingIdentifier.SENSOR_PART_NUMBER.byte -> SensorSettingIdentifier.SENSOR_PART_NUMBER
        SensorSettingIdentifier.OEM_ID.byte -> SensorSettingIdentifier.OEM_ID
        SensorSettingIdentifier.SENSOR_SERIAL_NUMBER.byte -> SensorSettingIdentifier.SENSOR_SERIAL_NUMBER
        SensorSettingIdentifier.HARDWARE_REVISION.byte -> SensorSettingIdentifier.HARDWARE_REVISION
        SensorSettingIdentifier.TOTAL_USE_TIME.byte -> SensorSettingIdentifier.TOTAL_USE_TIME
        SensorSettingIdentifier.LAST_ZERO_TIME.byte -> SensorSettingIdentifier.LAST_ZERO_TIME
        SensorSettingIdentifier.TOTAL_PUMP_USE_TIME.byte -> SensorSettingIdentifier.TOTAL_PUMP_USE_TIME
        SensorSettingIdentifier.MAX_PUMP_USE_TIME.byte -> SensorSettingIdentifier.MAX_PUMP_USE_TIME
        SensorSettingIdentifier.DISABLE_SAMPLING_PUMP.byte -> SensorSettingIdentifier.DISABLE_SAMPLING_PUMP
        else -> null
    }
}

/**
 * Unknown bytes fall back to Normal.
 */
internal fun Byte.toSleepMode(): SleepMode {
    return when (this) {
        SleepMode.Normal.byte -> SleepMode.Normal
        SleepMode.MaintainHeaters.byte -> SleepMode.MaintainHeaters
        SleepMode.PowerSaving.byte -> SleepMode.PowerSaving
        else -> SleepMode.Normal
    }
}

/**
 * Unknown bytes fall back to Ambient, the same as byte 0x01.
 */
internal fun Byte.toZeroGas(): ZeroGas {
    return when (this) {
        ZeroGas.N2.byte -> ZeroGas.N2
        ZeroGas.Ambient.byte -> ZeroGas.Ambient
        else -> ZeroGas.Ambient
    }
}

/**
 * Status codes are fixed literals here because ZeroStatus carries no byte; unknown codes are
 * treated as NotReady.
 */
internal fun Byte.toZeroStatus(): ZeroStatus {
    return when (this) {
        0x00.toByte() -> ZeroStatus.ZeroStarted
        0x01.toByte() -> ZeroStatus.NotReady
        0x02.toByte() -> ZeroStatus.AlreadyStarted
        0x03.toByte() -> ZeroStatus.BreathsDetected
        else -> ZeroStatus.NotReady
    }
}
