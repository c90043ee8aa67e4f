/*
 * onOff is true when the ON_OFF bit is set in raw, e.g. raw 3 gives true.
 */
package med.inpulse.communication.core.device.data

@JvmInline
value class ButtonPress(val raw: Int) {
    val onOff: Boolean
        get() = (raw and DeviceButton.ON_OFF.bit) > 0
}
