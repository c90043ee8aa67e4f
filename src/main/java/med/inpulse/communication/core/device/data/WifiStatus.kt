/*
 * Describes a device's last known wifi state: two singletons without data, and a Connected case
 * holding the access point and its IPv4 details.
 */
package med.inpulse.communication.core.device.data

/**
 * Known status of wifi networks.
 */
sealed class WifiStatus(val type: Type) {
    /**
     * Overriding toString makes the singleton print its name instead of the default class-and-hash
     * text.
     */
    object Unknown : WifiStatus(Type.Unknown) {
        override fun toString(): String = "Unknown"
    }

    object Disconnected : WifiStatus(Type.Disconnected) {
        override fun toString(): String = "Disconnected"
    }

    data class Connected(val ap: AccessPoint, val info: Ipv4Info) : WifiStatus(Type.Connected)

    @Suppress("EnumNaming")
    enum class Type(val byte: Byte) {
        Disconnected(0x01.toByte()),
        Scanning(0x11.toByte()),
        Connected(0x41.toByte()),
        Unknown(0x7f.toByte())
    }
}
