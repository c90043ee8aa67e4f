/*
 * Two USB vendor ids, written in hex and keyed by microcontroller vendor name.
 */
package med.inpulse.communication.core.device

object MicrocontrollerUsbVids {
    val TEXAS = 0x2047
    val MICROCHIP = 0x04D8
}
