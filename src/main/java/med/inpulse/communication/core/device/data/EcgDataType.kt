package med.inpulse.communication.core.device.data

/**
 * numChannels is the FloatArray size a sample of this type needs. Two types share 3, so the type
 * can't be told from the size alone. The largest, 8, equals EcgLeadData.MAX_CHANNELS.
 */
enum class EcgDataType(
    val numChannels: Int
) {
    /**
     * For 8-Channel (2 standard leads + 6 precordials)
     * Including D2
     * ch0: D1 (lead 1)
     * ch1: D2 (lead 2)
     * ch2: V1 (lead V1)
     * ch3: V2 (lead V2)
     * ch4: V3 (lead V3)
     * ch5: V4 (lead V4)
     * ch6: V5 (lead V5)
     * ch7: V6 (lead V6)
     */
    BIPOLARS_WITH_6_PRECORDIALS(8),
    /**
     * For 3-Channel (2 standard leads + 1 precordial)
     * ch0: D1 (lead 1)
     * ch1: D2 (lead 2)
     * ch2: Vx (lead V1, V2, V3 or V4)
     */
    BIPOLARS_WITH_1_PRECORDIAL(3),

    /**
     * For 3-Channel (2 standard leads + pad)
     * ch0: D1 (lead 1)
     * ch1: D2 (lead 2)
     * ch2: Pad
     */
    BIPOLARS_WITH_PAD(3)
    ;
}
