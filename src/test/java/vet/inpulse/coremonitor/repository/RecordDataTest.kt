/*
 * Checks how the repository keeps the data that hangs off a record: NIBP results, sampled SpO2 and
 * temperature series, data replaced in one call along with the header stamped for it, and stream
 * headers. Each test starts from a fresh in-memory repository. In that repository @Before has made
 * a random organization current and saved an empty NIBP record, and every save and load below uses
 * that record's id. @After closes the repository. Deletion only sets a flag, so loads that ignore
 * the flag still count deleted rows.
 */
package vet.inpulse.coremonitor.repository

import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vet.inpulse.coremonitor.cloud.DatabaseSaveResult
import vet.inpulse.coremonitor.model.NibpRecord
import vet.inpulse.coremonitor.model.NibpResultElement
import vet.inpulse.coremonitor.model.RecordDataType
import vet.inpulse.coremonitor.model.Spo2Element
import vet.inpulse.coremonitor.model.StreamDataType
import vet.inpulse.coremonitor.model.TempElement
import vet.inpulse.coremonitor.streams.StreamDataHeader

/** Measurement results and the other per-record data: saving, soft deletion, replacing and the headers that track them. */
@RunWith(RobolectricTestRunner::class)
class RecordDataTest {
    private val test = TestRepository()
    private val repo = test.repo
    private lateinit var recordId: UUID

    @Before
    fun record() {
        // This runs before the record is saved, so the record is saved with this organization
        // current.
        repo.changeOrganization(UUID.randomUUID()).blockingAwait()
        // The id is read from the record the save returns; the !! fails the setup if that copy has
        // none.
        recordId = repo.saveNibpRecord(NibpRecord(null, null, null, null, null, null, null, null,
            null, null, null, null, 1_000, false, 0)).blockingGet().id!!
    }

    @After
    fun close() = test.close()

    /**
     * This builds an equal result for the same timestamp every time, so a result built twice
     * compares equal to what was saved and loaded back.
     */
    private fun result(timestamp: Long) =
        NibpResultElement.create(timestamp, 80, 100, 130, 5, 40, 30, 20, 41, 31, 21, 60, pulsePerMinute = 72)

    @Test
    fun nibpResultsComeBackAndADeletedOneIsOnlyFlagged() {
        repo.saveNibpResult(result(3_000), recordId)
        repo.saveNibpResult(result(2_000), recordId)
        // Deletion is addressed by timestamp and record id, not by the element itself.
        repo.deleteNibpResult(3_000, recordId)

        // loadNibpResults leaves out the flagged result, so only the 2000 one remains.
        assertEquals(listOf(result(2_000)), repo.loadNibpResults(recordId).blockingGet())
        // Loading by timestamp still finds the deleted result, now with deleted set to true.
        assertEquals(result(3_000).copy(deleted = true), repo.loadNibpResult(recordId, 3_000).blockingGet())
        // The generic record-data load returns both rows, deleted or not.
        assertEquals(2, repo.loadAllRecordData(RecordDataType.NIBP_RESULT, recordId, NibpResultElement::class).blockingGet().size)
        // Two results of one type under one record give a single header.
        assertEquals(listOf(RecordDataType.NIBP_RESULT), repo.loadAllRecordDataHeaders().map { it.recordDataType })
    }

    @Test
    fun sampledSeriesKeepTheirValuesInTimestampOrder() {
        // These are saved out of order (20, then 10) and must come back sorted by their timestamp,
        // 10 then 20.
        repo.saveSpo2Elements(listOf(Spo2Element(97f, 20), Spo2Element(95.5f, 10)), recordId)
        repo.saveTempElements(listOf(TempElement(10, 37.5f, 36.9f)), recordId)

        assertEquals(listOf(Spo2Element(95.5f, 10), Spo2Element(97f, 20)),
            repo.loadAllRecordData(RecordDataType.SPO2, recordId, Spo2Element::class).blockingGet())
        assertEquals(listOf(TempElement(10, 37.5f, 36.9f)),
            repo.loadAllRecordData(RecordDataType.TEMP_ELEMENT, recordId, TempElement::class).blockingGet())
    }

    @Test
    fun updateRecordDataReplacesThePreviousDataAndStampsTheHeader() {
        repo.saveSpo2Elements(listOf(Spo2Element(90f, 10)), recordId)

        // This replaces the saved 90 element outright and stamps the SPO2 header with 777 as its
        // last-modified time.
        val saved = repo.updateRecordData(recordId, RecordDataType.SPO2, listOf(Spo2Element(99f, 30)), 777, true).blockingGet()
        // UNKNOWN is refused with a Failed result rather than an exception, and the asserts below
        // show it changes neither the data nor the headers.
        val refused = repo.updateRecordData(recordId, RecordDataType.UNKNOWN, listOf(Spo2Element(1f, 1)), 888, true).blockingGet()

        assertEquals(DatabaseSaveResult.Success(recordId), saved)
        assertTrue(refused is DatabaseSaveResult.Failed)
        assertEquals(listOf(Spo2Element(99f, 30)), repo.loadAllRecordData(RecordDataType.SPO2, recordId, Spo2Element::class).blockingGet())
        // There is only one header: the replace updated the SPO2 header instead of adding one, and
        // the refused call added none.
        assertEquals(listOf(777L), repo.loadAllRecordDataHeaders().map { it.lastModified })
    }

    @Test
    fun firstRecordDataTimeIsTheEarliestResultOrStream() {
        // With no results and no streams the time is null, not 0.
        assertEquals(null, repo.calculateFirstRecordDataTime(recordId))
        repo.saveNibpResult(result(5_000), recordId)
        // The stream id "4000" stands for the stream's start time here, earlier than the 5000
        // result.
        repo.saveStreamDataHeader(StreamDataHeader(recordId, StreamDataType.NIBP_STREAM, "4000", 16, 1)).blockingGet()

        // The earliest of 5000 (result) and 4000 (stream id) is 4000.
        assertEquals(4_000L, repo.calculateFirstRecordDataTime(recordId))
        assertTrue(repo.doesAnestheticRecordHasData(recordId).blockingGet())
    }

    @Test
    fun onlyHeadersNewerLocallyThanOnTheServerWaitForUpload() {
        // The last two arguments are the local and the server last-modified times.
        fun header(id: String, local: Long, server: Long) = StreamDataHeader(recordId, StreamDataType.NIBP_STREAM, id, 16, local, server)
        listOf(header("1", 5, 0), header("2", 5, 5), header("3", 0, 5)).forEach { repo.saveStreamDataHeader(it).blockingGet() }

        // Only "1" waits (local 5 > server 0); "2" (5 = 5) and "3" (0 < 5) do not, though all
        // three are stored.
        assertEquals(listOf("1"), repo.loadStreamDataHeadersToUpload().blockingGet().map { it.streamId })
        assertEquals(3, repo.loadAllStreamDataHeaders().blockingGet().size)
    }
}
