package med.inpulse.communication.core.protocol.message

/**
 * Holds a channel bit mask and offers two preset masks.
 */
internal data class SetChannelsOn(val mask: Byte) : Message(MessageType.SetChannelsOn) {

    companion object {
        /**
         * Mask 1 sets only bit 0.
         */
        val PAD_ON_CHANNELS_OFF = SetChannelsOn(1)
        /**
         * 0b110 is 6, setting bits 1 and 2 and leaving bit 0 clear.
         */
        val PAD_OFF_CHANNELS_ON = SetChannelsOn(0b110)
    }

}
