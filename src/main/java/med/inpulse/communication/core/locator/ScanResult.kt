package med.inpulse.communication.core.locator

import med.inpulse.communication.core.device.types.Device
import med.inpulse.communication.core.io.IOOperator

/**
 * Result of a scan.
 *
 * Represents either:
 * - A partial detection where only IO and interface info are known.
 * - A complete detection where a concrete [Device] instance has been resolved.
 */
sealed class ScanResult {
    /**
     * Partial detection with IO and interface information only.
     */
    data class Partial(
        val ioOperator: IOOperator,
        val info: DeviceInterfaceInfo,
    ) : ScanResult()

    /**
     * Complete detection with a fully constructed [Device].
     */
    data class Complete(val device: Device) : ScanResult()
}
