/*
 * Text fields that validateEsp32Firmware reads from an image header, with control characters
 * trimmed.
 */
package med.inpulse.communication.core.device.firmware

data class FirmwareInfo(
    val version: String,
    val projectName: String,
    val compileTime: String,
    val compileDate: String,
    val sdkVersion: String,
)
