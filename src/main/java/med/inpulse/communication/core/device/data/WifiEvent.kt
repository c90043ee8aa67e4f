/*
 * Models wifi events reported by a device as a closed set of subclasses, each tagged with a Type
 * constant carrying a byte code. Events without data are singletons, while the others carry the
 * access point, disconnect reason or address they report. Because the class is sealed, a when over
 * it can be exhaustive.
 */
package med.inpulse.communication.core.device.data

import java.net.Inet6Address

/**
 * Event received from device.
 */
sealed class WifiEvent(val byte: Type) {
    object ScanStarted : WifiEvent(Type.ScanStarted) {
        override fun toString(): String = "ScanStarted"
    }

    object ScanFinished : WifiEvent(Type.ScanFinished) {
        override fun toString(): String = "ScanFinished"
    }

    data class AccessPointFound(val ap: AccessPoint) : WifiEvent(Type.AccessPointFound)

    data class Connected(val ap: AccessPoint) : WifiEvent(Type.Connected)
    data class Disconnected(val reason: WifiDisconnectReason) : WifiEvent(Type.Disconnected)
    data class GotIpv4(val ap: AccessPoint, val info: Ipv4Info) : WifiEvent(Type.GotIpv4)
    data class LostIpv4(val ap: AccessPoint) : WifiEvent(Type.LostIpv4)
    data class GotIpv6(val ap: AccessPoint, val ipv6: Inet6Address) : WifiEvent(Type.GotIpv6)
    data class LostIpv6(val ap: AccessPoint) : WifiEvent(Type.LostIpv6)

    object Unknown : WifiEvent(Type.Unknown)

    @Suppress("EnumNaming")
    enum class Type(val byte: Byte) {
        ScanStarted(0x01.toByte()),
        ScanFinished(0x02.toByte()),
        AccessPointFound(0x11.toByte()),

        Connected(0x21.toByte()),
        Disconnected(0x22.toByte()),
        GotIpv4(0x41.toByte()),
        LostIpv4(0x42.toByte()),
        GotIpv6(0x61.toByte()),
        LostIpv6(0x62.toByte()),

        Unknown(0x7f.toByte())
    }
}
