/*
 * Drives a BpScan over a virtual operator whose replies each test chooses by setting answer. Every
 * message the device sends is collected in received. tearDown disconnects the device and cancels
 * the scope after each test. The tests cover the connect handshake, dropping the link when pings
 * go unanswered, and how NIBP requests are validated and how a Nack is reported.
 */
package med.inpulse.communication.core.device.types

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ScheduledExecutorService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.runBlocking
import med.inpulse.communication.core.device.DeviceType
import med.inpulse.communication.core.device.data.NibpProcedureRequest
import med.inpulse.communication.core.device.module.impl.PingerModuleImpl
import med.inpulse.communication.core.device.virtual.operator.VirtualOperator
import med.inpulse.communication.core.io.engine.ThreadedCommunicationEngine
import med.inpulse.communication.core.io.interactor.Interactor
import med.inpulse.communication.core.locator.DeviceInfo
import med.inpulse.communication.core.protocol.CodecSpec
import med.inpulse.communication.core.protocol.MonitorProtocol
import med.inpulse.communication.core.protocol.message.Ack
import med.inpulse.communication.core.protocol.message.Connect
import med.inpulse.communication.core.protocol.message.Message
import med.inpulse.communication.core.protocol.message.Nack
import med.inpulse.communication.core.protocol.message.Ping
import med.inpulse.communication.core.protocol.message.StartNibp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class BpScanTest {
    private val protocol = MonitorProtocol(4, false, false, false)
    private val spec = CodecSpec(1)
    /**
     * A thread-safe list, because the operator appends from the engine's side while the test reads
     * it.
     */
    private val received = CopyOnWriteArrayList<Message>()

    /** A BP device that answers every command with [answer] (none when null). */
    private var answer: (Message) -> Message? = { Nack(it.type) }
    /**
     * processMessage runs for each message the device sends. A non-null reply from answer is sent
     * back, so the device receives it as the device's response.
     */
    private val operator = object : VirtualOperator(protocol, spec) {
        override fun processMessage(newMessage: Message, eventLoop: ScheduledExecutorService) {
            received += newMessage
            answer(newMessage)?.let { sendMessage(it) }
        }
    }
    private val engine = ThreadedCommunicationEngine(protocol, operator, spec)
    private val device = BpScan(
        DeviceInfo("00:00:00:00:00:05", 6, 2, DeviceType.BPSCAN), null, engine,
        pingerModule = PingerModuleImpl(Interactor(engine), 100),
    )
    /**
     * Dispatchers.Default keeps the device's coroutines off the runBlocking thread that the test
     * blocks.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    @After
    fun tearDown() = runBlocking {
        device.disconnect()
        scope.cancel()
    }

    @Test
    fun connectNeedsAnAck() = runBlocking {
        // With the default answer every command gets a Nack, Connect included, so the handshake
        // fails.
        assertFalse(device.connect(scope))
        // distinct() allows Connect to be retried any number of times. Only the fact that nothing
        // but Connect was sent is checked.
        assertEquals(listOf<Message>(Connect), received.distinct())
        // a failed handshake leaves nothing running, so a later connect starts afresh
        assertFalse(engine.isRunning)
    }

    @Test
    fun aDeviceThatStopsAnsweringPingsIsDisconnected() = runBlocking {
        // Every command except Ping is acknowledged, so connect succeeds and only the pinger sees
        // silence.
        answer = { if (it == Ping) null else Ack(it.type) }
        assertTrue(device.connect(scope))
        // three pings of 1 s each go unanswered
        withTimeout(10_000) { while (operator.isOpened()) delay(50) }
        // A lower bound: at least three pings were sent before the link was dropped.
        assertTrue(received.count { it == Ping } >= 3)
    }

    @Test
    fun anNibpRequestIsSentOnlyWhenValidAndANackIsFalse() = runBlocking {
        // Connect is acknowledged, and every later command, StartNibp included, is refused.
        answer = { if (it == Connect) Ack(it.type) else Nack(it.type) }
        device.connect(scope)
        // minimumCurrent 0 is out of the device's 5..15
        val refused = device.requestNibpProcedure(NibpProcedureRequest.create(250, 8, 0, 0, 4, 0f, 0.25f, 0.13f))
        // An invalid request comes back as a failed Result holding IllegalArgumentException, not
        // as an exception thrown.
        assertTrue(refused.exceptionOrNull() is IllegalArgumentException)
        // Validation happens before anything is sent.
        assertTrue(received.none { it is StartNibp })

        // A valid request that the device refuses with a Nack returns success(false), not a
        // failure.
        assertEquals(Result.success(false), device.requestNibpProcedure(NibpProcedureRequest.create(250, 8)))
        // create(250, 8) fills the other six values with defaults, which reach StartNibp as 30,
        // 10, 4, 0.15, 0.25 and 0.13.
        assertEquals(listOf(StartNibp(250, 8, 30, 10, 4, 0.15f, 0.25f, 0.13f)), received.filter { it is StartNibp }.distinct())
    }
}
