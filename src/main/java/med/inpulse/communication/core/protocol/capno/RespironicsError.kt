/*
 * Eight error codes that NackError carries, starting with NoError.
 */
package med.inpulse.communication.core.protocol.capno

enum class RespironicsError {
    NoError,
    Bootcode,
    InvalidCommand,
    Checksum,
    Timeout,
    InvalidByteCount,
    InvalidDataByte,
    SystemFaulty
}
