package med.inpulse.communication.core.device.data

/**
 * Plain Long alias, so it can be mixed with LocalTimestamp without any compiler check.
 */
typealias DeviceTimestamp = Long
/**
 * Timestamp in local time
 */
typealias LocalTimestamp = Long
