/*
 * Maps Wi-Fi authentication modes to integer codes and back; fromByte compares an incoming code
 * with each mode's byte and returns Unsupported when nothing matches.
 */
package med.inpulse.communication.core.device.data

enum class WifiAuthMode(val byte: Int) {
    Open(0x01),
    Wep(0x11),
    WpaPsk(0x21),
    Wpa2Psk(0x22),
    WpaWpa2Psk(0x23),
    Wpa3Psk(0x31),
    Wpa2Wpa3Psk(0x33),
    WapiPsk(0xA0),
    Wpa2Enterprise(0x2E),
    Unsupported(0x00);

    companion object {
        /**
         * Any code without an entry, such as 0x24, returns Unsupported, as does 0x00, which is
         * Unsupported's own code.
         */
        fun fromByte(authModeByte: Int): WifiAuthMode {
            return when (authModeByte) {
                Open.byte -> Open
                Wep.byte -> Wep
                WpaPsk.byte -> WpaPsk
                Wpa2Psk.byte -> Wpa2Psk
                WpaWpa2Psk.byte -> WpaWpa2Psk
                Wpa3Psk.byte -> Wpa3Psk
                Wpa2Wpa3Psk.byte -> Wpa2Wpa3Psk
                WapiPsk.byte -> WapiPsk
                Wpa2Enterprise.byte -> Wpa2Enterprise
                else -> Unsupported
            }
        }
    }
}
