/*
 * Maps each kind of device to its type byte, frame size field width, radio MAC vendor prefixes and
 * microcontroller USB vendor ids. The companion narrows a found interface to the kinds it could
 * be, and the reported type byte then settles the kind. Candidate lists keep declaration order.
 */
package med.inpulse.communication.core.device

import med.inpulse.communication.core.device.types.bt_macs.bluegigaBtMacs
import med.inpulse.communication.core.device.types.bt_macs.espressifBtMacs
import med.inpulse.communication.core.device.types.bt_macs.siliconLabsBtMacs
import med.inpulse.communication.core.device.types.bt_macs.texasBtMacs
import med.inpulse.communication.core.locator.DeviceInterfaceInfo
import med.inpulse.communication.core.locator.bluetooth.RemoteAddress

/**
 * Shared by every classic Bluetooth kind, so one of these prefixes matches all five of AGILE,
 * INCARDIO_CS, INCARDIO, BPSCAN and INMONITOR_BASIC.
 */
private val classicBtMacs = (bluegigaBtMacs + siliconLabsBtMacs + texasBtMacs).toList()
/**
 * Either vendor matches BPSCAN, INMONITOR_BASIC, INMONITOR_20 and BPSCAN_V2 alike.
 */
private val usbVids = listOf(MicrocontrollerUsbVids.TEXAS, MicrocontrollerUsbVids.MICROCHIP)

/**
 * Kinds of device, by the type byte each reports in MyInfo (or the mDNS "hardwarebyte").
 * Agile 0x01 to InMonitorBasic 0x06 are the ids VirtualDevices names; the others follow them.
 *
 * @property packetSizeBytes size field of the device's frames (CodecSpec.sizeBytes); null when unknown,
 * and then 1 and 2 are both tried.
 * @property macPatternVendorList Bluetooth MAC vendor prefixes ("XX:XX:XX") of the device's radio.
 * @property usbVendorIds USB vendor ids of the device's microcontroller; product ids are not checked.
 */
enum class DeviceType(
    val deviceTypeByte: Byte,
    val packetSizeBytes: Int?,
    val macPatternVendorList: List<String>,
    private val usbVendorIds: List<Int>,
) {
    // UNKNOWN, AFTSCAN and BLUETOOTH_DONGLE list no prefixes or vids, so only a serial port
    // without VID/PID or a network device reporting them yields these.
    UNKNOWN(0x00, null, emptyList(), emptyList()),
    AGILE(0x01, 1, classicBtMacs, emptyList()),
    INCARDIO_CS(0x02, 1, classicBtMacs, emptyList()),
    INCARDIO(0x03, 1, classicBtMacs, emptyList()),
    INCARDIO_V3(0x04, 2, espressifBtMacs.toList(), emptyList()),
    BPSCAN(0x05, 1, classicBtMacs, usbVids),
    INMONITOR_BASIC(0x06, 1, classicBtMacs, usbVids),
    INMONITOR_20(0x07, 2, espressifBtMacs.toList(), usbVids),
    BPSCAN_V2(0x08, 2, espressifBtMacs.toList(), usbVids),
    AFTSCAN(0x09, null, emptyList(), emptyList()),
    BLUETOOTH_DONGLE(0x0A, null, emptyList(), emptyList());

    // Only vid decides; a kind with an empty vid list never matches.
    fun matchesVidPid(pid: Int, vid: Int): Boolean = vid in usbVendorIds

    companion object {
        /**
         * Linear search over entries; a byte no kind claims, such as 0x0B, falls back to UNKNOWN,
         * as 0x00 does by its own entry.
         */
        fun getDeviceTypeFromByte(byte: Byte): DeviceType = entries.firstOrNull { it.deviceTypeByte == byte } ?: UNKNOWN

        /**
         * Exact membership of the address's vendor prefix in each list; an unlisted vendor gives
         * an empty list.
         */
        fun getPossibleDeviceTypesFromMac(remoteAddress: RemoteAddress): List<DeviceType> =
            entries.filter { remoteAddress.getMacVendor() in it.macPatternVendorList }

        /** A serial port with no VID/PID may be any device. */
        fun getPossibleDeviceTypes(info: DeviceInterfaceInfo): List<DeviceType> = when (info) {
            is DeviceInterfaceInfo.Bluetooth -> getPossibleDeviceTypesFromMac(info.remoteAddress)
            is DeviceInterfaceInfo.Usb -> entries.filter { it.matchesVidPid(info.pid, info.vid) }
            is DeviceInterfaceInfo.Serial ->
                if (info.vid == null || info.pid == null) entries.toList()
                else entries.filter { it.matchesVidPid(info.pid, info.vid) }
            is DeviceInterfaceInfo.Network -> listOf(info.deviceInfo.deviceType)
        }
    }
}
