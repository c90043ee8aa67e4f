/*
 * Empty sealed base type for optional data; it declares no members.
 */
package med.inpulse.communication.core.protocol.message

sealed class OptionalData {
}
