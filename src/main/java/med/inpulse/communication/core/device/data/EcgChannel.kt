package med.inpulse.communication.core.device.data

enum class EcgChannel(
    /**
     * Bitmask for each channel that is having "lead off" or leadOff flag.
     */
    val leadOffBitMask: Int
) {
    /**
     * One bit per electrode, from RA at bit 0 to V6 at bit 8. The masks must never overlap.
     */
    RA(1.shl(0)),
    LA(1.shl(1)),
    LL(1.shl(2)),
    V1(1.shl(3)),
    V2(1.shl(4)),
    V3(1.shl(5)),
    V4(1.shl(6)),
    V5(1.shl(7)),
    V6(1.shl(8));
}
