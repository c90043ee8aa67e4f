/*
 * Illegal-state exception carrying a message and an optional cause.
 */
package med.inpulse.communication.core.protocol

class UnknownDeviceException(message: String, cause: Throwable? = null) : IllegalStateException(message, cause)
