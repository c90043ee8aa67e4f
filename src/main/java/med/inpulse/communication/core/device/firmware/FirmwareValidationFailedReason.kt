/*
 * Names which header check in validateEsp32Firmware rejected the image.
 */
package med.inpulse.communication.core.device.firmware

enum class FirmwareValidationFailedReason {
    InvalidMagicNumber,
    IsNotForEsp32,
    InvalidSegmentMagicNumber,
}
