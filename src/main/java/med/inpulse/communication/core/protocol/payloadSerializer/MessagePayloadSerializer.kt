package med.inpulse.communication.core.protocol.payloadSerializer

import med.inpulse.communication.core.protocol.message.Message

import okio.BufferedSink
import okio.BufferedSource

/**
 * This interface describes how to serialize (and deserialize) the payload for messages
 * of type {@param T}
 */
internal interface MessagePayloadSerializer<T : Message> {

    /**
     * Deserializes a message of type {@param T} from {@param source}.
     *
     * @param source Contains the raw bytes to be deserialized
     */
    fun deserializePayload(source: BufferedSource): T

    /**
     * Serializes a message of type {@param T} to {@param sink}.
     * The message should form the full payload for the given message, without
     * any headers/delimiters
     */
    fun serializePayload(sink: BufferedSink, message: T)
}
