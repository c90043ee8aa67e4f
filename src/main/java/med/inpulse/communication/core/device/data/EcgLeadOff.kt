/*
 * Stores which ECG channels have lead-off as a bitmask built from each EcgChannel's
 * leadOffBitMask. The companion's per-channel bit maps convert it to and from the InCardio
 * two-byte form and the monitor one-byte form. Decoding tests each mapped bit, and encoding adds
 * the mapped bits of the channels that are off. countLeadOffs merges many samples into one value
 * using a per-channel threshold.
 */
package med.inpulse.communication.core.device.data

import okio.BufferedSink

@JvmInline
value class EcgLeadOff(val leadOffBits: Short) {
    /**
     * Masks are added, not OR-ed, so each channel should be passed at most once. Passing no
     * channels gives 0, meaning all leads are on.
     */
    constructor(vararg channelsWithLeadOff: EcgChannel) :
        this(channelsWithLeadOff.sumOf { it.leadOffBitMask }.toShort())

    constructor(channelsWithLeadOff: Iterable<EcgChannel>) :
        this(channelsWithLeadOff.sumOf { it.leadOffBitMask }.toShort())

    val isAnyChannelOff
        get() = (leadOffBits > 0)

    fun isChannelOff(channel: EcgChannel): Boolean {
        // Any overlap with the channel's mask counts as off.
        return (leadOffBits.toInt() and channel.leadOffBitMask) > 0
    }

    companion object {
        val ALL_ON: EcgLeadOff
            get() = EcgLeadOff()

        val ALL_OFF: EcgLeadOff
            get() = EcgLeadOff(EcgChannel.values().asList())

        // A channel is reported as off when it was off in at least leadOffThreshold samples
        fun countLeadOffs(leadOffSamples: Iterable<EcgLeadOff>, leadOffThreshold: Int): EcgLeadOff {
            var leadOff: Short = 0
            for (channel in EcgChannel.values()) {
                // The samples are walked once per channel, so the Iterable must be re-iterable.
                // For example, LA off in 3 of 5 samples with a threshold of 2 sets LA, and a
                // threshold of 0 sets every channel.
                val leadOffSamplesCount = leadOffSamples.count { it.isChannelOff(channel) }
                if (leadOffSamplesCount >= leadOffThreshold) leadOff =
                    (leadOff + channel.leadOffBitMask).toShort()
            }

            return EcgLeadOff(leadOff)
        }

        // Bit of each channel in the InCardio lead-off bytes; RA is carried in the N byte, the rest in the P byte
        val inCardioLeadOffBits = mapOf(
            EcgChannel.RA to 0x06,
            EcgChannel.LA to 0x02,
            EcgChannel.LL to 0x04,
            EcgChannel.V1 to 0x80,
            EcgChannel.V2 to 0x08,
            EcgChannel.V3 to 0x10,
            EcgChannel.V4 to 0x20,
            EcgChannel.V5 to 0x40,
            EcgChannel.V6 to 0x01
        )

        // Bit of each channel in the monitor lead-off byte
        val inMonitorLeadOffBits = mapOf(
            EcgChannel.RA to 0b110,
            EcgChannel.LA to 0b100000,
            EcgChannel.LL to 0b1000000,
            EcgChannel.V1 to 0b10000
        )

        /**
         * RA's mask 0x06 spans two bits, so either bit set in the N byte marks RA off. Byte.toInt
         * sign-extends, but the AND with 0x80 still leaves 0x80, so V1 is read.
         */
        fun fromInCardio(channelP: Byte, channelN: Byte): EcgLeadOff {
            return EcgLeadOff(inCardioLeadOffBits.entries.sumOf { (channel, bitMask) ->
                val byte = if (channel == EcgChannel.RA) channelN else channelP
                if ((byte.toInt() and bitMask) > 0) channel.leadOffBitMask else 0
            }.toShort())
        }

        /**
         * Needs at least two bytes: index 0 is the P byte and index 1 is the N byte.
         */
        fun fromInCardio(channels: ByteArray): EcgLeadOff =
            fromInCardio(channelP = channels[0], channelN = channels[1])

        fun fromInMonitor(leadOffByte: Byte): EcgLeadOff {
            return EcgLeadOff(inMonitorLeadOffBits.entries.sumOf { (channel, bitMask) ->
                if ((leadOffByte.toInt() and bitMask) > 0) channel.leadOffBitMask else 0
            }.toShort())
        }
    }

    /**
     * The P bits are distinct, so their sum equals their OR. For example, LA and V6 off give P =
     * 0x03 and N = 0, while RA off sets N = 0x06.
     */
    fun toInCardioLeadOff(): ByteArray {
        val channelN =
            if (isChannelOff(EcgChannel.RA)) inCardioLeadOffBits.getValue(EcgChannel.RA)
            else 0
        val channelP = inCardioLeadOffBits.entries.sumOf { (channel, bitMask) ->
            if (channel != EcgChannel.RA && isChannelOff(channel)) bitMask else 0
        }

        return byteArrayOf(channelP.toByte(), channelN.toByte())
    }

    fun toInCardioLeadOff(sink: BufferedSink) {
        val channelN =
            if (isChannelOff(EcgChannel.RA)) inCardioLeadOffBits.getValue(EcgChannel.RA)
            else 0
        val channelP = inCardioLeadOffBits.entries.sumOf { (channel, bitMask) ->
            if (channel != EcgChannel.RA && isChannelOff(channel)) bitMask else 0
        }

        // writeByte keeps the low 8 bits of the Int, in the same P-then-N order as the array form.
        sink.writeByte(channelP)
        sink.writeByte(channelN)
    }

    /**
     * Only RA, LA, LL and V1 have monitor bits, so other channels that are off are not encoded.
     */
    fun toInMonitorLeadOff(): Byte {
        return inMonitorLeadOffBits.entries.sumOf { (channel, bitMask) ->
            if (isChannelOff(channel)) bitMask else 0
        }.toByte()
    }
}
