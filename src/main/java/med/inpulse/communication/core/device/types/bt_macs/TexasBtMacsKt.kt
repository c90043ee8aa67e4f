@file:JvmName("TexasBtMacsKt")

package med.inpulse.communication.core.device.types.bt_macs

/**
 * All Bluetooth MAC prefixes belonging to Texas Instruments
 */
val texasBtMacs = arrayOf(
    "00:81:F9"
)
