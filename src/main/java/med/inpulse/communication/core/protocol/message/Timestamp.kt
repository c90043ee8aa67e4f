/*
 * Carries a single Long timestamp as one kind of optional data.
 */
package med.inpulse.communication.core.protocol.message

data class Timestamp(val timestamp: Long) : OptionalData()
