/*
 * Lists sensor settings by their one-byte identifiers, with INVALID as zero.
 */
package med.inpulse.communication.core.protocol.capno

enum class SensorSettingIdentifier(val byte: Byte) {
    INVALID(0x00),
    BAROMETRIC_PRESSURE(0x01),
    /**
     * Codes skip 0x02 and 0x03, so from here ordinal and byte differ: GAS_TEMPERATURE has ordinal
     * 2, byte 0x04.
     */
    GAS_TEMPERATURE(0x04),
    CURRENT_ETCO2_TIME_PERIOD(0x05),
    NO_BREATHS_DETECTED(0x06),
    CURRENT_CO2_UNITS(0x07),
    SLEEP_MODE(0x08),
    ZERO_GAS_TYPE(0x09),
    GAS_COMPENSATIONS(0x0B),
    SENSOR_PART_NUMBER(0x12),
    OEM_ID(0x13),
    SENSOR_SERIAL_NUMBER(0x14),
    HARDWARE_REVISION(0x15),
    TOTAL_USE_TIME(0x17),
    LAST_ZERO_TIME(0x18),
    TOTAL_PUMP_USE_TIME(0x19),
    MAX_PUMP_USE_TIME(0x1A),
    DISABLE_SAMPLING_PUMP(0x1B)
}
