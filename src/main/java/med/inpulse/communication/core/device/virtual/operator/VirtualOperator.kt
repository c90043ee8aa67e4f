/*
 * Acts as an in-memory IOOperator for a virtual device. Bytes the client writes are decoded into
 * messages and queued for the device, and messages the device sends are framed and handed back
 * when the client reads. A task on one single-thread scheduler resubmits itself, polls the inbound
 * queue and calls processMessage, which subclasses implement; the same scheduler is passed to them
 * for their periodic tasks. The opened flag gates every path: open starts the loop, and after
 * close sends are dropped, reads return -1 and writes throw.
 */
package med.inpulse.communication.core.device.virtual.operator

import java.io.EOFException
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import med.inpulse.communication.core.io.IOOperator
import med.inpulse.communication.core.protocol.CodecSpec
import med.inpulse.communication.core.protocol.Protocol
import med.inpulse.communication.core.protocol.message.Message
import med.inpulse.communication.core.protocol.packet.DecoderSource
import med.inpulse.communication.core.protocol.packet.EncoderSink
import med.inpulse.communication.core.util.MpscBlockingLinkedQueue
import okio.Buffer
import okio.Timeout
import okio.buffer

abstract class VirtualOperator(
    private val protocol: Protocol,
    codecSpec: CodecSpec
) : IOOperator() {
    /**
     * Changed only through compareAndSet, so concurrent open or close calls take effect once per
     * transition.
     */
    private val opened = AtomicBoolean(false)
    /**
     * Carries messages from client to device: tryToWriteOnIO fills it and the device task drains
     * it. deviceToClient carries the other direction.
     */
    private val clientToDevice = MpscBlockingLinkedQueue<Message>()
    private val deviceToClient = MpscBlockingLinkedQueue<Message>()
    private val eventLoop = Executors.newSingleThreadScheduledExecutor()
    private val deviceTask = Runnable {
        runDeviceTask()
    }
    /**
     * Written bytes are appended here, and the buffered decoder reads frames out of it using the
     * codec's start byte and size bytes.
     */
    private val parsingBuffer = Buffer()
    private val decoder =
        DecoderSource(
            parsingBuffer,
            codecSpec.startByte, codecSpec.sizeBytes
        ).buffer()
    /**
     * Holds framed outbound bytes. Whatever is left of a partly read frame stays here until later
     * reads drain it.
     */
    private val encoderBuffer = Buffer()
    private val encoder =
        EncoderSink(
            encoderBuffer,
            codecSpec.startByte,
            codecSpec.sizeBytes
        )
    private val bufferedEncoder = encoder.buffer()

    /**
     * Waits at most 1 ms for a message so the loop keeps cycling, then resubmits itself. Because
     * the executor has one thread, the subclass's scheduled tasks run between these cycles.
     */
    private fun runDeviceTask() {
        clientToDevice.poll(1, TimeUnit.MILLISECONDS)?.let { newMessage ->
            processMessage(newMessage, eventLoop)
        }
        scheduleDeviceTask()
    }

    private fun scheduleDeviceTask() {
        // Once closed, the task is not resubmitted and the loop ends; a later open submits it
        // again.
        if (opened.get()) eventLoop.submit(deviceTask)
    }

    override fun close() {
        // compareAndSet makes the release calls happen once per close, even when close is called
        // repeatedly.
        if (opened.compareAndSet(true, false)) {
            clientToDevice.available.release()
            deviceToClient.available.release()
        }
    }

    override fun flush() = Unit

    override fun getInterface(): IOOperator.Interface = IOOperator.Interface.SOCKET_TCP

    override fun isOpened(): Boolean = opened.get()

    override fun open(): Boolean {
        return if (opened.compareAndSet(false, true)) {
            eventLoop.submit(deviceTask)
            true
        } else {
            false
        }
    }

    abstract fun processMessage(newMessage: Message, eventLoop: ScheduledExecutorService)
    /**
     * Messages sent while closed are dropped, which also silences the subclass's periodic tasks
     * after close.
     */
    fun sendMessage(message: Message) {
        if (opened.get()) deviceToClient.offer(message)
    }

    override fun timeout(): Timeout {
        return Timeout.NONE
    }

    override fun tryToReadFromIO(sink: Buffer, byteCount: Long): Long {
        if (opened.get()) {
            var size = 0L
            // Returns what is left of the previous frame before taking a new message, so frames
            // never interleave. For example, a 20-byte frame read with byteCount 8 comes out as 8,
            // 8, then 4 bytes.
            if (encoderBuffer.size > 0L) return encoderBuffer.read(sink, byteCount)
            deviceToClient.poll()?.run {
                // The buffered wrapper must be flushed before endPacket so the serialized payload
                // has reached the encoder when the frame is closed. The last flush moves the whole
                // frame into encoderBuffer.
                encoder.startPacket()
                protocol.serialize(this, bufferedEncoder)
                bufferedEncoder.flush()
                encoder.endPacket()
                encoder.flush()
                size = encoderBuffer.read(sink, byteCount)
            }
            // 0 means no message was waiting; -1 is kept for the closed case.
            return size
        } else {
            return -1L
        }
    }

    override fun tryToWriteOnIO(source: Buffer, byteCount: Long) {
        if (opened.get()) {
            // All byteCount bytes move into parsingBuffer first. The loop then decodes as many
            // whole messages as it can and stops at the first failure, whose exception is printed
            // and not rethrown.
            source.read(parsingBuffer, byteCount)
            do {
                val result = protocol.deserialize(decoder).apply {
                    if (isSuccess) clientToDevice.offer(getOrThrow())
                }.onFailure {
                    it.printStackTrace()
                }
            } while (result.isSuccess && !decoder.exhausted())
        } else {
            throw EOFException("closed")
        }
    }
}
