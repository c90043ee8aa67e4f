/*
 * Lists the type bytes that tag each field of the extended info record.
 */
package med.inpulse.communication.core.protocol.message

enum class ExtendedMyInfoFields(val typeByte: Byte) {
    UNKNOWN(0),
    SERIAL_NUMBER(0x01),
    FRIENDLY_NAME(0x02),
    BATTERY_INFO_V2(0x03),
    WIFI_CONFIGURATION_V1(0x04),
    WIFI_CONNECTION_INFO_V1(0x05),
    ;

    companion object {
        fun fromByte(typeByte: Byte): ExtendedMyInfoFields {
            // Any byte not listed maps to UNKNOWN instead of throwing.
            return entries.find { it.typeByte == typeByte } ?: UNKNOWN
        }
    }
}
