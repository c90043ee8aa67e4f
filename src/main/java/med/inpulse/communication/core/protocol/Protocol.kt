package med.inpulse.communication.core.protocol

import med.inpulse.communication.core.locator.bluetooth.RemoteAddress
import med.inpulse.communication.core.protocol.message.Message
import med.inpulse.communication.core.protocol.message.MessageType
import med.inpulse.communication.core.util.toHex
import okio.BufferedSink
import okio.BufferedSource

abstract class Protocol {

    companion object {
        const val PROTOCOL_UNKNOWN_MESSAGE_TYPE_BYTE = 255
    }

    /**
     * This is a convert grid between message types enum's values as Protocol defines them and the
     * enum's declaration order.
     *
     * The Protocol's mapping is between an enum item to an int constant used while reading/writing
     * the item, while enum's ordinal value is used when receiving a message from the user and
     * deciding how to save the message.
     *
     * The mapping is generated lazily from [mapMessageTypeToByte] on first use.
     *
     * The index of this [Pair]'s [first] element identifies a [byte]'s value,
     * while the index of its [second] element identifies a [MessageType]'s ordinal value.
     */
    private val commandsToBytesMapping: Pair<Array<MessageType>, IntArray> by lazy {
        val mmts = MessageType.values()
        // One slot per possible unsigned byte value 0..255, so any read byte indexes safely;
        // unmapped bytes stay Unknown.
        val messageTypeArray = Array(PROTOCOL_UNKNOWN_MESSAGE_TYPE_BYTE + 1) { MessageType.Unknown }
        // Indexed by ordinal; types the protocol doesn't map keep 255, which byteForType callers
        // treat as unsupported.
        val protocolArray = IntArray(mmts.size) { PROTOCOL_UNKNOWN_MESSAGE_TYPE_BYTE }

        // protocolArray && messageTypeArray have default values for bytes/ordinal values
        // that the protocol doesn't map.

        for (mmt in mmts) {
            mapMessageTypeToByte(mmt)?.run {
                // toUByte keeps negative bytes in range, e.g. 0xA1 (-95) lands at index 161, not a
                // negative index.
                messageTypeArray[this.toUByte().toInt()] = mmt
                // Stores the signed value, so 0xA1 is kept as -95 here; writeByte still emits the
                // same low byte.
                protocolArray[mmt.ordinal] = this.toInt()
            }
        }
        // If two types map to one byte, the later ordinal wins in messageTypeArray.
        messageTypeArray to protocolArray
    }

    /**
     * Should return a map between a [MessageType] and its serialized value or null if unsupported.
     */
    abstract fun mapMessageTypeToByte(type: MessageType): Byte?

    /**
     * Returns a [messageType]'s representation in this protocol.
     *
     * Returns [PROTOCOL_UNKNOWN_MESSAGE_TYPE_BYTE] if [messageType] is not supported by the
     * current protocol.
     */
    fun byteForType(messageType: MessageType): Int =
        commandsToBytesMapping.second[messageType.ordinal]

    /**
     * Returns a [messageByte]'s [MessageType].
     */
    fun typeForByte(messageByte: Byte): MessageType =
        if (messageByte.toUByte() > PROTOCOL_UNKNOWN_MESSAGE_TYPE_BYTE.toUByte()) {
            // An unsigned byte is never above 255, so this branch is unreachable and every byte
            // goes through the table.
            MessageType.Unknown
        } else {
            commandsToBytesMapping.first[messageByte.toUByte().toInt()]
        }

    /**
     * Reads one message from the [source].
     *
     * Parse errors are returned as a failed [Result], while an end of the source is thrown.
     */
    abstract fun deserialize(source: BufferedSource): Result<Message>

    /**
     * Writes the serialized value this message to the [sink].
     */
    abstract fun serialize(message: Message, sink: BufferedSink)

    /**
     * Throws a [ProtocolSerializationException] for a message this protocol can't serialize.
     */
    fun throwUnsupportedMessageSerialization(message: Message, tag: String) {
        throw ProtocolSerializationException(
            "$tag: message is not supported by this protocol. Message: $message."
        )
    }

    /**
     * Returned rather than thrown so callers can throw it inside their own try block.
     */
    fun getUnsupportedMessageParsing(cmdByte: Byte, tag: String): ProtocolParseException =
        ProtocolParseException(
            "$tag: message is not supported by this protocol. cmd byte: ${cmdByte.toHex()}"
        )

    /**
     * neededBytes is only reported in the message text; nothing here checks it.
     */
    fun getNotEnoughBytesException(
        messageType: MessageType,
        neededBytes: Long,
        tag: String
    ): ProtocolParseException =
        ProtocolParseException(
            "$tag: Needed $neededBytes to deserialize $messageType."
        )

    // A MAC address string is 17 characters long.
    fun readMacAddressString(source: BufferedSource): RemoteAddress =
        RemoteAddress(source.readUtf8(17L).uppercase())
}
