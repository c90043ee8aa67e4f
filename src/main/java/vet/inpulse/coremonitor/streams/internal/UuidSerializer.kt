/*
 * Serializes a UUID as a structure of two Longs. Element 0, "ms", holds the most significant bits,
 * and element 1, "ls", holds the least significant bits. serialize and deserialize both address
 * elements through the same descriptor, so their indexes must stay in step with it.
 */
package vet.inpulse.coremonitor.streams.internal

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.serializer
import java.util.UUID

/**
 * Provides a custom [UUID] serializer implementation that stores a [UUID] as a structure of its most ("ms") and
 *  least ("ls") significant bits.
 */
@ExperimentalSerializationApi
@Serializer(UUID::class)
object UuidSerializer : KSerializer<UUID> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("UUID") {
        element("ms", serializer<Long>().descriptor)
        element("ls", serializer<Long>().descriptor)
    }

    override fun deserialize(decoder: Decoder): UUID {
        var ms: Long? = null
        var ls: Long? = null
        val composite = decoder.beginStructure(descriptor)

        // Takes elements in whatever order the decoder reports them until DECODE_DONE, and rejects
        // any index other than 0 or 1.
        loop@ while (true) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                0 -> ms = composite.decodeLongElement(descriptor, 0)
                1 -> ls = composite.decodeLongElement(descriptor, 1)
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw SerializationException("Unknown index $index")
            }
        }

        composite.endStructure(descriptor)

        // An element that never arrived leaves its variable null, so a structure lacking ms or ls
        // fails here instead of producing a partial UUID.
        return UUID(
            ms ?: throw SerializationException("element ms not found when deserializing uuid"),
            ls ?: throw SerializationException("element ls not found when deserializing uuid")
        )
    }

    /**
     * Writes ms and then ls at indexes 0 and 1, in descriptor order.
     */
    override fun serialize(encoder: Encoder, value: UUID) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeLongElement(descriptor, 0, value.mostSignificantBits)
        composite.encodeLongElement(descriptor, 1, value.leastSignificantBits)
        composite.endStructure(descriptor)
    }
}
