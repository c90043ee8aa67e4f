@file:JvmName("BlueGigaBtMacsKt")

package med.inpulse.communication.core.device.types.bt_macs

/**
 * All Bluetooth MAC prefixes belonging to Blue Giga
 */
val bluegigaBtMacs = arrayOf(
    "00:07:80",
    "88:6B:0F"
)
