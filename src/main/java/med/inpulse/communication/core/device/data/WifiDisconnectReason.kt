package med.inpulse.communication.core.device.data

/**
 * Disconnect reason codes. Codes 0x01 to 0x18 follow the 802.11 reason numbering, and codes from
 * 0xC8 up are extra ones. Code 0x0C has no entry.
 */
enum class WifiDisconnectReason(val byte: Int) {
    Unspecified(0x01), //Unspecified reason
    AuthExpire(0x02), //Previous authentication no longer valid
    AuthLeave(0x03), //Station is leaving (or has left) ESS
    AssocExpire(0x04), //Disassociated due to inactivity
    AssocTooMany(0x05), //Too many associated stations
    NotAuthed(0x06), //Class 2 frame received from non authenticated station
    NotAssoced(0x07), //Class 3 frame received from non associated station
    AssocLeave(0x08), //Station is leaving (or has left) BSS
    AssocNotAuthed(0x09), //Station requesting (re)association is not authenticated
    DisassocPwrCapBad(0x0A), //Disassociated since Power Capability is unacceptable
    DisassocSupChainBad(0x0B), //Disassociated since Supported Channels is unacceptable
    IeInvalid(0x0D), //Invalid Information Element
    MicFailure(0x0E), //Message integrity code mismatch
    FourWayHandshakeTimeout(0x0F), //4-way handshake timeouted
    GroupKeyUpdateTimeout(0x10), //Group key update timeouted
    IeInHandshakeDiffers(0x11), //Information Element in 4-way handshake differs
    GroupCipherInvalid(0x12), //Invalid group cipher
    PairwiseCipherInvalid(0x13), //Invalid pairwise cipher
    AmkpInvalid(0x14), //Invalid AKMP
    UnsuppRsnIeVersion(0x15), //Unsupported RSN IE version
    InvalidRsnIeCap(0x16), //Invalid RSN IE capabilities
    Failed_802_1X_Auth(0x17), //802.1X authentication failed
    CipherSuiteRejected(0x18), //Cipher suite rejected

    /**
     * These codes are above 0x7F, so they only match in fromByte after the same narrowing to a
     * negative byte.
     */
    BeaconTimeout(0xC8),
    NoApFound(0xC9),
    AuthFail(0xCA),
    AssocFail(0xCB),
    HandshakeTimeout(0xCC),
    ConnectionFail(0xCD);

    companion object {
        /**
         * Takes a signed Byte, so each entry's Int code is narrowed with toByte before it is
         * compared. For example, 0xC8 (200) becomes -56 and still matches BeaconTimeout.
         * Unspecified has no branch of its own, so 0x01 and every unknown code both return
         * Unspecified.
         */
        fun fromByte(b: Byte): WifiDisconnectReason = when (b) {
            AuthExpire.byte.toByte() -> AuthExpire
            AuthLeave.byte.toByte() -> AuthLeave
            AssocExpire.byte.toByte() -> AssocExpire
            AssocTooMany.byte.toByte() -> AssocTooMany
            NotAuthed.byte.toByte() -> NotAuthed
            NotAssoced.byte.toByte() -> NotAssoced
            AssocLeave.byte.toByte() -> AssocLeave
            AssocNotAuthed.byte.toByte() -> AssocNotAuthed
            DisassocPwrCapBad.byte.toByte() -> DisassocPwrCapBad
            DisassocSupChainBad.byte.toByte() -> DisassocSupChainBad
            IeInvalid.byte.toByte() -> IeInvalid
            MicFailure.byte.toByte() -> MicFailure
            FourWayHandshakeTimeout.byte.toByte() -> FourWayHandshakeTimeout
            GroupKeyUpdateTimeout.byte.toByte() -> GroupKeyUpdateTimeout
            IeInHandshakeDiffers.byte.toByte() -> IeInHandshakeDiffers
            GroupCipherInvalid.byte.toByte() -> GroupCipherInvalid
            PairwiseCipherInvalid.byte.toByte() -> PairwiseCipherInvalid
            AmkpInvalid.byte.toByte() -> AmkpInvalid
            UnsuppRsnIeVersion.byte.toByte() -> UnsuppRsnIeVersion
            InvalidRsnIeCap.byte.toByte() -> InvalidRsnIeCap
            Failed_802_1X_Auth.byte.toByte() -> Failed_802_1X_Auth
            CipherSuiteRejected.byte.toByte() -> CipherSuiteRejected
            // Codes above 0x7F arrive as negative bytes, so compare in byte form
            BeaconTimeout.byte.toByte() -> BeaconTimeout
            NoApFound.byte.toByte() -> NoApFound
            AuthFail.byte.toByte() -> AuthFail
            AssocFail.byte.toByte() -> AssocFail
            HandshakeTimeout.byte.toByte() -> HandshakeTimeout
            ConnectionFail.byte.toByte() -> ConnectionFail
            else -> Unspecified
        }
    }
}
