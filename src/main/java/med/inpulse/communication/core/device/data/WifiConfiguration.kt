/*
 * Pairs a network SSID with the authentication mode decoded through WifiAuthMode.
 */
package med.inpulse.communication.core.device.data

data class WifiConfiguration(
    val ssid: String,
    val wifiAuthMode: WifiAuthMode,
)
