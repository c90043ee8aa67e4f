/*
 * Splits a Source into numbered OtaChunk values emitted as a cold Flow. Reading runs on the given
 * dispatcher, and the rendezvous buffer makes the reader wait until the collector takes each
 * chunk.
 */
package med.inpulse.communication.core.device.firmware

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import med.inpulse.communication.core.protocol.message.OtaChunk

import okio.Source
import okio.buffer

object OtaChunkGenerator {

    fun generateOtaChunks(
        source: Source,
        chunkSize: Long,
        dispatcher: CoroutineDispatcher = Dispatchers.IO,
    ): Flow<OtaChunk> = flow {
        val bufferSource = source.buffer()

        // Sequence numbers start at 0 and rise by one for each emitted chunk.
        var chunkId = 0
        while (bufferSource.exhausted().not()) {
            val chunk = ByteArray(chunkSize.toInt())

            // This read may return fewer than chunkSize bytes, so length marks how much of data is
            // valid. For example, a 2500-byte source with a chunkSize of 1024 can end with a chunk
            // of length 452, where the rest of the array stays zero.
            val readBytesCount = bufferSource.read(chunk)

            val otaChunk = OtaChunk(
                sequenceNumber = chunkId++,
                data = chunk,
                length = readBytesCount,
            )

            emit(otaChunk)
        }
    }
        .flowOn(dispatcher)
        .buffer(
            capacity = Channel.RENDEZVOUS,
            onBufferOverflow = BufferOverflow.SUSPEND,
        )
}
