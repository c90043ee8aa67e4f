package med.inpulse.communication.core.locator

import med.inpulse.communication.core.locator.bluetooth.RemoteAddress
import med.inpulse.communication.core.util.appendHex
import med.inpulse.communication.core.util.toHexString

sealed class DeviceInterfaceInfo {
    data class Bluetooth(val remoteAddress: RemoteAddress, val friendlyName: String?) : DeviceInterfaceInfo()
    /**
     * Vendor and product ids are printed in hex, the form they are usually written in.
     */
    data class Usb(val vid: Int, val pid: Int) : DeviceInterfaceInfo() {
        override fun toString(): String = buildString {
            append("Usb(vid=")
            appendHex(vid)
            append(", pid=")
            appendHex(pid)
            append(")")
        }
    }

    /**
     * A serial port endpoint.
     *
     * @property vid the USB vendor id of the port, if known, else `null`.
     * @property pid the USB product id of the port, if known, else `null`.
     * @property fullWindowsPath the full Windows path of the port, if known, else `null`.
     */
    data class Serial(
        val comPortPath: String,
        val vid: Int?,
        val pid: Int?,
        val fullWindowsPath: String?,
    ) : DeviceInterfaceInfo() {
        /**
         * Unknown vid or pid print as null rather than as a hex value.
         */
        override fun toString(): String = buildString {
            append("DeviceInterfaceInfo.Serial(comPortPath=").append(comPortPath)
            append(", vid=").append(vid?.toHexString())
            append(", pid=").append(pid?.toHexString())
            append(", fullWindowsPath=").append(fullWindowsPath).append(")")
        }
    }

    /**
     * A network endpoint described by the device's [DeviceInfo].
     */
    data class Network(val deviceInfo: DeviceInfo) : DeviceInterfaceInfo()
}
