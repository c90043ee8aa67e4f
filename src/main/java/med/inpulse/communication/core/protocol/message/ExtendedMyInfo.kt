/*
 * Holds the optional device details carried by the extended info record, where null means the
 * field was absent. It can be built from a MyInfo by copying the matching fields.
 */
package med.inpulse.communication.core.protocol.message

import med.inpulse.communication.core.device.data.BatteryInfo
import med.inpulse.communication.core.device.data.WifiConfiguration
import med.inpulse.communication.core.device.data.WifiStatus

data class ExtendedMyInfo(
    val serialNumber: String? = null,
    val friendlyName: String? = null,
    val batteryInfo: BatteryInfo? = null,
    val wifiConfig: WifiConfiguration? = null,
    val wifiConnectionInfo: WifiStatus? = null
) {
    companion object {
        /**
         * Copies each field across; MyInfo's wifiStatus becomes wifiConnectionInfo here.
         */
        fun fromMyInfo(info: MyInfo): ExtendedMyInfo {
            return ExtendedMyInfo(
                serialNumber = info.serialNumber,
                friendlyName = info.friendlyName,
                batteryInfo = info.batteryInfo,
                wifiConfig = info.wifiConfig,
                wifiConnectionInfo = info.wifiStatus
            )
        }
    }
}
