/*
 * Declares the database operations for a monitoring record's stored data, with almost every call
 * scoped by a record UUID: data headers, temperature and SpO2 readings, NIBP results, stream
 * headers, HRV and PPG pulse timestamps, drug infusions and monitor events. Reads return
 * SQLDelight Query objects. Most reads come in pairs: one returns a ready-made row type, and a
 * generic twin hands the row's columns to a caller-supplied mapper. Writes return nothing. Because
 * the interface extends Transacter, callers can wrap several saves or deletes in a single
 * transaction.
 */
package vet.inpulse.coremonitor.database

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter
import java.util.UUID
import vet.inpulse.coremonitor.model.DrugDosageUnit
import vet.inpulse.coremonitor.model.InfusionTimeUnit
import vet.inpulse.coremonitor.model.LegacyDrugConcentrationUnit
import vet.inpulse.coremonitor.model.MonitorEventType
import vet.inpulse.coremonitor.model.RecordDataType
import vet.inpulse.coremonitor.model.StreamDataType

/**
 * Through Transacter, a caller can run the several deleteAll...FromRecord calls for one record
 * inside a single transaction block, so they commit together or not at all.
 */
interface RecordDataQueries : Transacter {
    fun saveRecordDataHeader(record_data_headers: RecordDataHeaderEntity)

    fun loadRecordDataHeadersFromRecordAndType(
        recordId: UUID,
        recordDataType: RecordDataType,
    ): Query<RecordDataHeaderEntity>

    /**
     * The mapper receives the header's recordId, dataType and timestamp in that order. Its result,
     * which must be non-null because T : Any, becomes the Query's element type.
     */
    fun <T : Any> loadRecordDataHeadersFromRecordAndType(
        recordId: UUID,
        recordDataType: RecordDataType,
        mapper: (
            recordId: UUID,
            dataType: RecordDataType,
            timestamp: Long,
        ) -> T,
    ): Query<T>

    /**
     * Takes a nullable orgId where the record-scoped reads take a recordId. The same three-column
     * row shape comes back as from the other header reads.
     */
    fun loadAllRecordDataHeaders(orgId: UUID?): Query<RecordDataHeaderEntity>

    fun <T : Any> loadAllRecordDataHeaders(orgId: UUID?, mapper: (
        recordId: UUID,
        dataType: RecordDataType,
        timestamp: Long,
    ) -> T): Query<T>

    fun loadAllRecordDataHeadersFromRecord(recordId: UUID): Query<RecordDataHeaderEntity>

    fun <T : Any> loadAllRecordDataHeadersFromRecord(recordId: UUID, mapper: (
        recordId: UUID,
        dataType: RecordDataType,
        timestamp: Long,
    ) -> T): Query<T>

    /**
     * A temperature row holds two float readings, which the mapper later receives as temp_1 and
     * temp_2, stored against a timestamp and a recordId.
     */
    fun saveTempEntity(
        timestamp: Long,
        value1: Float,
        value2: Float,
        recordId: UUID
    )

    fun loadAllTempEntitiesFromRecord(recordId: UUID): Query<TempEntity>

    fun <T : Any> loadAllTempEntitiesFromRecord(recordId: UUID, mapper: (
        recordId: UUID,
        timestamp: Long,
        temp_1: Float,
        temp_2: Float,
    ) -> T): Query<T>

    /**
     * Temperature rows carry no id of their own, so a single row is addressed by the timestamp and
     * recordId pair. The SpO2, HRV, PPG pulse and NIBP deletes work the same way.
     */
    fun deleteTempEntityFromRecord(
        timestamp: Long,
        recordId: UUID
    )

    fun deleteAllTempEntitiesFromRecord(recordId: UUID)

    fun saveSpo2Entity(
        timestamp: Long,
        value_: Float,
        recordId: UUID
    )

    /**
     * Unlike the temperature read, the SpO2 rows come back as a projection of only timestamp and
     * value, without the recordId.
     */
    fun loadAllSpo2EntitiesFromRecord(recordId: UUID): Query<LoadAllSpo2EntitiesFromRecord>

    fun <T : Any> loadAllSpo2EntitiesFromRecord(recordId: UUID, mapper: (
        timestamp: Long,
        value: Float,
    ) -> T): Query<T>

    fun deleteSpo2EntityFromRecord(
        timestamp: Long,
        recordId: UUID
    )

    fun deleteAllSpo2EntitiesFromRecord(recordId: UUID)

    // --- NIBP --- //

    fun saveNibpResult(nibpResultEntity: NibpResultEntity)

    /**
     * Writes the deleted flag of the NIBP result addressed by recordId and timestamp. The flag is
     * also returned as the deleted column in every NIBP read below, while
     * deleteNibpResulEntityFromRecord is the separate call keyed the same way.
     */
    fun updateDeleteStatusFromNibpResult(
        deleted: Boolean,
        recordId: UUID,
        timestamp: Long,
    )

    fun loadNibpResult(
        recordId: UUID,
        timestamp: Long,
    ): Query<NibpResultEntity>

    /**
     * The NIBP columns hold two sets of sys, dia, map and rr values, suffixed _0 and _1. errorCode
     * is the only nullable column, so mappers must handle a null there.
     */
    fun <T : Any> loadNibpResult(
        recordId: UUID,
        timestamp: Long,
        mapper: (
            recordId: UUID,
            measurementId: Int,
            deflationId: Int,
            status: Int,
            timestamp: Long,
            sys_0: Int,
            dia_0: Int,
            map_0: Int,
            rr_0: Int,
            sys_1: Int,
            dia_1: Int,
            map_1: Int,
            rr_1: Int,
            deleted: Boolean,
            errorCode: Int?,
        ) -> T,
    ): Query<T>

    fun loadAllNibpResultsFromRecord(recordId: UUID): Query<NibpResultEntity>

    fun <T : Any> loadAllNibpResultsFromRecord(
        recordId: UUID,
        mapper: (
            recordId: UUID,
            measurementId: Int,
            deflationId: Int,
            status: Int,
            timestamp: Long,
            sys_0: Int,
            dia_0: Int,
            map_0: Int,
            rr_0: Int,
            sys_1: Int,
            dia_1: Int,
            map_1: Int,
            rr_1: Int,
            deleted: Boolean,
            errorCode: Int?,
        ) -> T,
    ): Query<T>

    fun loadNonDeletedNibpResults(recordId: UUID): Query<NibpResultEntity>

    fun <T : Any> loadNonDeletedNibpResults(
        recordId: UUID,
        mapper: (
            recordId: UUID,
            measurementId: Int,
            deflationId: Int,
            status: Int,
            timestamp: Long,
            sys_0: Int,
            dia_0: Int,
            map_0: Int,
            rr_0: Int,
            sys_1: Int,
            dia_1: Int,
            map_1: Int,
            rr_1: Int,
            deleted: Boolean,
            errorCode: Int?,
        ) -> T,
    ): Query<T>

    /**
     * Returns only the timestamp column of the record's NIBP results, without building a full row.
     */
    fun loadTimestampFromAllNibpResultsFromRecord(recordId: UUID): Query<Long>

    fun deleteNibpResulEntityFromRecord(
        timestamp: Long,
        recordId: UUID,
    )

    fun deleteAllNibpResulEntitiesFromRecord(recordId: UUID)

    /**
     * Stream headers are saved as StreamDataHeaderEntity but read back as StreamDataHeaderView.
     * The view's columns include streamDuration, streamStart, lastModified and a nullable orgId.
     */
    fun saveStreamDataHeader(stream_data_headers: StreamDataHeaderEntity)

    /**
     * A single stream header is addressed by recordId, streamType and streamId together. The
     * mapper receives that stream identifier as streamPid.
     */
    fun loadStreamDataHeader(
        recordId: UUID,
        streamType: StreamDataType,
        streamId: String,
    ): Query<StreamDataHeaderView>

    fun <T : Any> loadStreamDataHeader(
        recordId: UUID,
        streamType: StreamDataType,
        streamId: String,
        mapper: (
            recordId: UUID,
            streamType: StreamDataType,
            streamPid: String,
            streamDuration: Long,
            streamStart: Long,
            lastModified: Long,
            orgId: UUID?,
        ) -> T,
    ): Query<T>

    fun loadStreamDataHeadersFromRecordAndType(
        recordId: UUID,
        streamType: StreamDataType,
    ): Query<StreamDataHeaderView>

    fun <T : Any> loadStreamDataHeadersFromRecordAndType(
        recordId: UUID,
        streamType: StreamDataType,
        mapper: (
            recordId: UUID,
            streamType: StreamDataType,
            streamPid: String,
            streamDuration: Long,
            streamStart: Long,
            lastModified: Long,
            orgId: UUID?,
        ) -> T,
    ): Query<T>

    fun loadAllStreamDataHeaders(orgId: UUID?): Query<StreamDataHeaderView>

    fun <T : Any> loadAllStreamDataHeaders(orgId: UUID?, mapper: (
        recordId: UUID,
        streamType: StreamDataType,
        streamPid: String,
        streamDuration: Long,
        streamStart: Long,
        lastModified: Long,
        orgId: UUID?,
    ) -> T): Query<T>

    fun loadAllStreamDataHeadersFromRecord(recordId: UUID): Query<StreamDataHeaderView>

    fun <T : Any> loadAllStreamDataHeadersFromRecord(recordId: UUID, mapper: (
        recordId: UUID,
        streamType: StreamDataType,
        streamPid: String,
        streamDuration: Long,
        streamStart: Long,
        lastModified: Long,
        orgId: UUID?,
    ) -> T): Query<T>

    /**
     * Scoped by a nullable orgId, and returns the same seven-column view row as the other
     * stream-header reads.
     */
    fun loadStreamDataHeadersToUpload(orgId: UUID?): Query<StreamDataHeaderView>

    fun <T : Any> loadStreamDataHeadersToUpload(orgId: UUID?, mapper: (
        recordId: UUID,
        streamType: StreamDataType,
        streamPid: String,
        streamDuration: Long,
        streamStart: Long,
        lastModified: Long,
        orgId: UUID?,
    ) -> T): Query<T>

    /**
     * The arguments here come in the order recordId, streamId, streamType, which differs from the
     * recordId, streamType, streamId order of loadStreamDataHeader. Named arguments avoid swapping
     * the two.
     */
    fun deleteStreamDataHeaderFromRecord(
        recordId: UUID,
        streamId: String,
        streamType: StreamDataType,
    )

    fun deleteAllStreamDataHeadersFromRecordAndType(
        recordId: UUID,
        streamType: StreamDataType,
    )

    fun deleteAllStreamDataHeadersFromRecord(recordId: UUID)

    /**
     * An HRV entry stores nothing beyond its timestamp and recordId, which is why
     * loadAllHrvEntitiesFromRecord returns a Query of Long. PPG pulses follow the same shape.
     */
    fun saveHrvEntity(
        timestamp: Long,
        recordId: UUID
    )

    fun deleteHrvEntityFromRecord(
        timestamp: Long,
        recordId: UUID,
    )

    fun loadAllHrvEntitiesFromRecord(recordId: UUID): Query<Long>

    fun deleteAllHrvEntitiesFromRecord(recordId: UUID)

    fun savePpgPulseEntity(
        timestamp: Long,
        recordId: UUID
    )

    fun deletePpgPulseEntityFromRecord(
        timestamp: Long,
        recordId: UUID,
    )

    fun loadAllPpgPulseEntitiesFromRecord(recordId: UUID): Query<Long>

    fun deleteAllPpgPulseEntitiesFromRecord(recordId: UUID)

    /**
     * Drug infusions are addressed by their own id UUID rather than a timestamp, so
     * deleteDrugInfusion needs only that id. Their start timestamp and unit columns are nullable.
     */
    fun saveDrugInfusion(entity: DrugInfusionEntity)

    fun loadAllDrugInfusionsFromRecord(recordId: UUID): Query<DrugInfusionEntity>

    /**
     * The mapper receives eleven columns in this order. infusionStrartTimestamp and the three unit
     * columns may be null.
     */
    fun <T : Any> loadAllDrugInfusionsFromRecord(recordId: UUID, mapper: (
        id: UUID,
        recordId: UUID,
        drugVolume: Float,
        drugVolumeUnit: LegacyDrugConcentrationUnit?,
        concentrationCustomFlag: Boolean,
        drugConcentration: LegacyDrugConcentrationUnit?,
        infusionRate: Int,
        infusionStrartTimestamp: Long?,
        lastModified: Long,
        drugInfusionRateUnit: InfusionTimeUnit?,
        legacyDrugConcentrationUnit: DrugDosageUnit?,
    ) -> T): Query<T>

    fun deleteDrugInfusion(id: UUID)

    fun deleteAllDrugInfusionEntitiesFromRecord(recordId: UUID)

    /**
     * Monitor events, like drug infusions, are deleted by their own id instead of a timestamp and
     * recordId pair.
     */
    fun saveMonitorEvent(entity: MonitorEventEntity)

    fun loadAllMonitorEventsFromRecord(recordId: UUID): Query<MonitorEventEntity>

    fun <T : Any> loadAllMonitorEventsFromRecord(recordId: UUID, mapper: (
        id: UUID,
        recordId: String?,
        timestamp: Long,
        monitorEventType: MonitorEventType?,
        lastModified: UUID,
    ) -> T): Query<T>

    fun loadFirstTimestampFromEvents(recordId: UUID): Query<Long>

    fun deleteMonitorEvent(id: UUID)

    fun deleteAllMonitorEventsFromRecord(recordId: UUID)

    /**
     * Each loadFirstTimestampFrom... call reads a single kind of data and yields a Query of Long.
     * A caller who needs one value across several kinds must run each query and combine the
     * results itself.
     */
    fun loadFirstTimestampFromTemperatures(recordId: UUID): Query<Long>

    fun loadFirstTimestampFromHrvs(recordId: UUID): Query<Long>

    fun loadFirstTimestampFromSpo2(recordId: UUID): Query<Long>

    fun loadFirstTimestampFromPpgPulses(recordId: UUID): Query<Long>

    fun loadFirstTimestampFromNibpResults(recordId: UUID): Query<Long>

    fun loadFirstTimestampFromDrugInfusions(recordId: UUID): Query<Long>
}
