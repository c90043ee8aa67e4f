/*
 * Checks NIBP stream files end to end. A stream written through the repository under a record and
 * a stream id reads back with the same samples and header. It is listed through its database
 * header, and it counts as complete only when its size matches the header's. The writer is closed
 * by use before the header is saved and a reader opened. Streams can be split into pieces of a set
 * byte size, each stream id can be written only once, and an id never written reads as null.
 */
package vet.inpulse.coremonitor.streams

import java.io.IOException
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vet.inpulse.coremonitor.model.NibpRecord
import vet.inpulse.coremonitor.model.StreamDataType
import vet.inpulse.coremonitor.repository.TestRepository

@RunWith(RobolectricTestRunner::class)
class NibpStreamTest {
    private val test = TestRepository()
    private val repo = test.repo
    private val device = InPulseDeviceInfo(7, "BPSCAN", "00:07:80:AA:BB:CC", 12)
    /**
     * 1000 falling samples, from 180 down to 180 - 999 × 0.15 = 30.15 mmHg.
     */
    private val samples = List(1000) { 180f - it * 0.15f }

    @After
    fun close() = test.close()

    private fun newRecord(): UUID = repo.saveNibpRecord(NibpRecord(null, null, null, null, null, null, null, null,
        null, null, null, null, 1_000, false, 0)).blockingGet().id!!

    @Test
    fun nibpStreamWrittenComesBackEqual() {
        val recordId = newRecord()
        // The header's startDeflationIndex of 120 has to survive the round trip; the header
        // comparison below checks it.
        val writer = repo.nibpStreamWriter(NibpStreamHeader(device, startDeflationIndex = 120), recordId, "1700000000000")
        writer.use { it.writeSamples(samples) }
        // The database header is built after use has closed the writer.
        val dbHeader = repo.saveStreamDataHeader(writer.createDbHeader(recordId)).blockingGet()

        val reader = repo.nibpStreamReader(recordId, "1700000000000").blockingGet()!!
        assertArrayEquals(samples.toFloatArray(), reader.readAll(), 0f)
        assertEquals(writer.header, reader.header)
        assertEquals(listOf("1700000000000"), repo.loadStreamDataHeadersFromRecordAndType(recordId, StreamDataType.NIBP_STREAM)
            .blockingGet().map { it.streamId })
        assertTrue(repo.isStreamComplete(dbHeader).blockingGet())
        // A header claiming 4 more bytes than were written reads as incomplete.
        assertFalse(repo.isStreamComplete(dbHeader.copy(size = dbHeader.size + 4)).blockingGet())
    }

    @Test
    fun streamSplitIntoPiecesIsReadBackWhole() {
        val folder = test.streamFolder.resolve("pieces").apply { mkdirs() }
        // Each 64-byte piece holds 16 floats.
        NibpStreamWriter(NibpStreamHeader(device, 0), folder, "s", maxPieceSizeBytes = 64).use { it.writeSamples(samples) }

        // 1000 samples × 4 bytes = 4000 bytes: 62 full 64-byte pieces plus one of 32 bytes gives
        // 63 pieces, with s.header not counted.
        assertEquals(samples.size * 4 / 64 + 1, folder.list()!!.count { it.startsWith("s.") && it != "s.header" })
        assertArrayEquals(samples.toFloatArray(), NibpStreamReader(folder, "s").readAll(), 0f)
    }

    @Test
    fun aStreamIsWrittenOnceAndAMissingOneReadsAsEmpty() {
        val recordId = newRecord()
        repo.nibpStreamWriter(NibpStreamHeader(device, 0), recordId, "1").close()

        // Opening a writer for the same record and stream id again throws IOException.
        assertThrows(IOException::class.java) { repo.nibpStreamWriter(NibpStreamHeader(device, 0), recordId, "1") }
        // Stream "2" was never written, so the reader is null.
        assertNull(repo.nibpStreamReader(recordId, "2").blockingGet())
    }
}
