package med.inpulse.communication.core.device.data

import med.inpulse.communication.core.locator.bluetooth.RemoteAddress

/**
 * WiFi access point
 */
data class AccessPoint(
    val ssid: String,
    val bssid: RemoteAddress,
    val authMode: WifiAuthMode,
    val rssi: Int
)
