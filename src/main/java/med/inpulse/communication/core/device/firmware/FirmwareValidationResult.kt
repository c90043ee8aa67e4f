/*
 * Outcome of validateEsp32Firmware: a failed header check, the parsed header info, or a caught
 * exception.
 */
package med.inpulse.communication.core.device.firmware

sealed class FirmwareValidationResult {

    data class Failed(
        val reason: FirmwareValidationFailedReason,
    ) : FirmwareValidationResult()

    data class Success(
        val info: FirmwareInfo,
    ) : FirmwareValidationResult()

    /**
     * Holds any exception raised while reading, such as reaching the end of input on a short
     * image.
     */
    data class Error(val error: Throwable) : FirmwareValidationResult()
}
