/*
 * Serializes one message of each kind the BpScan tests use with MonitorProtocol and decodes it
 * again. It checks each wire form's first byte and payload length, then equality after the round
 * trip.
 */
package med.inpulse.communication.core.protocol

import med.inpulse.communication.core.device.data.BatteryInfo
import med.inpulse.communication.core.device.data.NibpStatus
import med.inpulse.communication.core.protocol.message.Ack
import med.inpulse.communication.core.protocol.message.BatteryInfoMessage
import med.inpulse.communication.core.protocol.message.Message
import med.inpulse.communication.core.protocol.message.MessageType
import med.inpulse.communication.core.protocol.message.ModulePacket
import med.inpulse.communication.core.protocol.message.Nack
import med.inpulse.communication.core.protocol.message.NibpDataMessage
import med.inpulse.communication.core.protocol.message.NibpModuleSample
import med.inpulse.communication.core.protocol.message.StartNibp
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Test

class MonitorProtocolTest {
    /**
     * The same arguments as BpScanTest's protocol, so this is the wire format that device test
     * depends on.
     */
    private val protocol = MonitorProtocol(4, false, false, false)

    @Test
    fun startNibpNibpDataBatteryAndAckNackRoundTrip() {
        // Pressures 100, 99, 98 and 97, one per status.
        val samples = listOf(NibpStatus.INFLATING, NibpStatus.PEAK, NibpStatus.CONTROLLING, NibpStatus.FINISHING)
            .mapIndexed { i, status -> NibpModuleSample(100f - i, status) }
        val messages = listOf(
            StartNibp(250, 8, 30, 10, 4, 0.15f, 0.25f, 0.13f),
            NibpDataMessage(ModulePacket(40, samples, null)),
            Ack(MessageType.Connect),
            Nack(MessageType.StartNibpProcedure),
            BatteryInfoMessage(BatteryInfo.Normal(120, 100, isCharging = false)),
        )
        // type bytes and payload sizes of the BPSCAN protocol
        val expectedHead = listOf(33 to 19L, 65 to 24L, 0 to 1L, 1 to 1L, 50 to 4L)
        // zip pairs messages with expected heads by position, so the two lists must stay in the
        // same order.
        messages.zip(expectedHead).forEach { (message, head) ->
            val wire = Buffer().also { protocol.serialize(message, it) }
            // The first byte is the type and the remaining bytes are the payload. For example, Ack
            // is type 0 with a one-byte payload.
            assertEquals(head, wire[0].toInt() to wire.size - 1)
            // getOrThrow rethrows any decode failure, and equality needs every field, floats
            // included, to survive the round trip.
            assertEquals(message, protocol.deserialize(wire).getOrThrow<Message>())
        }
    }
}
