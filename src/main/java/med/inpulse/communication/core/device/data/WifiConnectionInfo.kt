/*
 * Pairs a network SSID with a WifiAuth value in one data class.
 */
package med.inpulse.communication.core.device.data

data class WifiConnectionInfo(
    val ssid: String,
    val wifiAuth: WifiAuth,
)
