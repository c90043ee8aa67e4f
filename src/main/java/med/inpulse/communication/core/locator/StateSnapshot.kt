package med.inpulse.communication.core.locator

import med.inpulse.communication.core.device.data.BatteryInfo
import med.inpulse.communication.core.device.data.WifiConfiguration
import med.inpulse.communication.core.device.data.WifiStatus

/**
 * Snapshot of the device state (battery, Wi-Fi configuration and Wi-Fi status) at a given time.
 */
data class StateSnapshot(
    val timeMillis: Long,
    val batteryInfo: BatteryInfo?,
    val wifiConfiguration: WifiConfiguration?,
    val wifiStatus: WifiStatus?,
)
