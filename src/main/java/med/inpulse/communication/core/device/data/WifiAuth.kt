package med.inpulse.communication.core.device.data

/**
 * Устройство поддерживает 4 типа подключения к WI-Fi сети:
 *  1 - WPA2-Enterprise
 *  2 - Open System
 *  3 - PreShared Key WPA
 *  4 - PreShared Key WPA2
 */
sealed class WifiAuth(
    open val mode: WifiAuthMode
) {

    object Open : WifiAuth(mode = WifiAuthMode.Open)

    object Wpa2Enterprise : WifiAuth(mode = WifiAuthMode.Wpa2Enterprise)

    /**
     * Only this variant lets a caller choose mode, so it can carry any WifiAuthMode alongside the
     * password.
     */
    data class PreSharedKey(
        override val mode: WifiAuthMode,
        val password: String
    ) : WifiAuth(mode = mode)
}
