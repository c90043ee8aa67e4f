/*
 * Carries a device's self-description as a MyInfo protocol message and splits it into two locator
 * views: fixed identity as a DeviceInfo and current state as a StateSnapshot.
 */
package med.inpulse.communication.core.protocol.message

import med.inpulse.communication.core.device.DeviceType
import med.inpulse.communication.core.device.data.BatteryInfo
import med.inpulse.communication.core.device.data.WifiConfiguration
import med.inpulse.communication.core.device.data.WifiStatus
import med.inpulse.communication.core.locator.DeviceInfo
import med.inpulse.communication.core.locator.StateSnapshot
import med.inpulse.communication.core.locator.bluetooth.RemoteAddress

data class MyInfo(
    val protocolVersion: Int,
    val deviceTypeByte: Byte,
    val firmwareVersion: Int,
    val macAddress: RemoteAddress,
    val serialNumber: String? = null,
    val friendlyName: String? = null,
    val batteryInfo: BatteryInfo? = null,
    val wifiConfig: WifiConfiguration? = null,
    val wifiStatus: WifiStatus? = null,
) : Message(MessageType.MyInfo) {
    /**
     * Converts the MAC to its string form and resolves the raw device-type byte through
     * DeviceType; serial number and friendly name pass through even when null.
     */
    fun toDeviceInfo(): DeviceInfo {
        return DeviceInfo(
            macAddress.toString(),
            firmwareVersion,
            protocolVersion,
            DeviceType.getDeviceTypeFromByte(deviceTypeByte),
            serialNumber,
            friendlyName,
        )
    }

    /**
     * The caller supplies the timestamp; battery, wifi config and wifi status that were absent
     * stay null in the snapshot.
     */
    fun toStateSnapshot(timeMillis: Long): StateSnapshot {
        return StateSnapshot(
            timeMillis,
            batteryInfo,
            wifiConfig,
            wifiStatus,
        )
    }
}
