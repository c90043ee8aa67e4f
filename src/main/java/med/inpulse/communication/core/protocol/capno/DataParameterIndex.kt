/*
 * Index codes that name each kind of data parameter, each with its own distinct byte value. A byte
 * value that is not listed here has no entry.
 */
package med.inpulse.communication.core.protocol.capno

public enum class DataParameterIndex(public val byte: Byte) {
    CO2_STATUS(0x01),
    ETCO2_X10(0x02),
    RESPIRATION_RATE(0x03),
    INSPIRED_CO2_X10(0x04),
    BREATH_DETECTED(0x05),
    O2_STATUS(0x06),
    HARDWARE_STATUS(0x07),
    FiO2(0x0A),
    FeO2(0x0B),
}
