/*
 * Checks that InPulseProtocolV2 reads back the same OtaStart it wrote, by serializing into an okio
 * Buffer and deserializing that Buffer.
 */
package med.inpulse.communication.core.protocol

import med.inpulse.communication.core.protocol.message.Message
import med.inpulse.communication.core.protocol.message.OtaStart
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Test

class InPulseProtocolV2Test {
    @Test
    fun otaStartIsReadAsItIsWritten() {
        val protocol = InPulseProtocolV2()
        val message = OtaStart(newVersionNumber = 3, totalSize = 123_456)
        val wire = Buffer().also { protocol.serialize(message, it) }
        assertEquals(message, protocol.deserialize(wire).getOrThrow<Message>())
    }
}
