/*
 * Exception type that holds a message and an optional underlying cause.
 */
package med.inpulse.communication.core.device.firmware

class FirmwareValidationException(
    message: String,
    cause: Throwable? = null,
) : Exception(message, cause)
