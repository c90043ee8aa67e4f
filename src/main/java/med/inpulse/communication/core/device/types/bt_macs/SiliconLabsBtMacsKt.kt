@file:JvmName("SiliconLabsBtMacsKt")

package med.inpulse.communication.core.device.types.bt_macs

/**
 * All Bluetooth MAC prefixes belonging to Silicon Labs
 */
val siliconLabsBtMacs = arrayOf(
    "00:0B:57", "00:3C:84",
    "04:0D:84",
    "04:CD:15",
    "08:6B:D7",
    "0C:43:14",
    "14:B4:57",
    "18:7A:3E",
    "1C:34:F1",
    "2C:11:65",
    "38:5B:44", "38:5C:FB",
    "50:32:5F",
    "54:0F:57",
    "58:8E:81",
    "5C:02:72",
    "60:A4:23",
    "68:0A:E2",
    "70:AC:08",
    "80:4B:50",
    "84:2E:14", "84:71:27", "84:B4:DB", "84:BA:20", "84:FD:27",
    "8C:F6:81",
    "90:35:EA", "90:FD:9F",
    "94:34:69", "94:DE:B8",
    "A4:9E:69",
    "B4:3A:31", "B4:E3:F9",
    "BC:33:AC",
    "CC:86:EC", "CC:CC:CC",
    "DC:8E:95",
    "E0:79:8D",
    "EC:1B:BD",
    "F4:B3:B1"
)
