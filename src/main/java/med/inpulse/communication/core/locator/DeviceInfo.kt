package med.inpulse.communication.core.locator

import med.inpulse.communication.core.device.DeviceType

/**
 * Identification data of a located device.
 */
data class DeviceInfo(
    val macAddress: String,
    val firmwareVersion: Int,
    val protocolVersion: Int,
    val deviceType: DeviceType,
    val serialNumber: String? = null,
    val friendlyName: String? = null
)
