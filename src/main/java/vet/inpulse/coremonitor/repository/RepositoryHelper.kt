/*
 * Converts between NIBP calculator output and the ClientDataRepository, and builds NIBP report
 * data. A successful measurement is stored as three writes: a raw sample stream, that stream's
 * header, and a results-only record. Reloading reads the stream back and reruns the
 * NibpCalculator, so measurements are rebuilt from samples rather than read whole. Report building
 * is one Rx chain: load the record, attach the clinic, patient and veterinarian, attach the
 * presented measurement and the non-deleted results, then map everything into NibpReportData.
 * Related entities that are not found leave their fields unset instead of failing the chain.
 */
package vet.inpulse.coremonitor.repository

import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import java.util.UUID
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.rx3.awaitSingleOrNull
import med.inpulse.communication.core.locator.DeviceInfo
import vet.inpulse.coremonitor.InpulseExperimental
import vet.inpulse.coremonitor.log.coreLogger
import vet.inpulse.coremonitor.model.Establishment
import vet.inpulse.coremonitor.model.FullPatient
import vet.inpulse.coremonitor.model.NibpCalculatorOutput
import vet.inpulse.coremonitor.model.NibpOscillometryData
import vet.inpulse.coremonitor.model.NibpRecord
import vet.inpulse.coremonitor.model.NibpResultElement
import vet.inpulse.coremonitor.model.RecordDataType
import vet.inpulse.coremonitor.model.StreamDataType
import vet.inpulse.coremonitor.model.Veterinarian
import vet.inpulse.coremonitor.models.resultsOnly
import vet.inpulse.coremonitor.models.withData
import vet.inpulse.coremonitor.report.nibp.NibpReportData
import vet.inpulse.coremonitor.report.toReportString
import vet.inpulse.coremonitor.signal_processing.nibp.NibpCalculator
import vet.inpulse.coremonitor.signal_processing.nibp.calcMeanPressures
import vet.inpulse.coremonitor.signal_processing.nibp.withNormalizedEnvelope
import vet.inpulse.coremonitor.streams.InPulseDeviceInfo
import vet.inpulse.coremonitor.streams.NibpStreamHeader
import vet.inpulse.coremonitor.streams.NibpStreamReader
import vet.inpulse.coremonitor.streams.NibpStreamWriter
import vet.inpulse.coremonitor.streams.StreamDataHeader

/**
 * Returns true only when the stream, its header and the result have all been written in that
 * order. Any Exception thrown along the way is logged and turned into false, so callers never see
 * it.
 */
@InpulseExperimental
suspend fun NibpCalculatorOutput.Success.saveToDatabase(
    recordId: UUID,
    repo: ClientDataRepository,
    deviceInfo: DeviceInfo,
): Boolean {
    // The measurement timestamp, turned into a string, becomes the stream key. loadNibpMeasurement
    // later opens the stream with that same string, and loadMeasurementForHeader parses it back
    // with toLong.
    fun nibpWriter(repository: ClientDataRepository, info: DeviceInfo, id: UUID, timestamp: Long, startDeflationIndex: Int): NibpStreamWriter =
        repository.nibpStreamWriter(
            NibpStreamHeader(info.toDeviceInfoForStreamHeader(), startDeflationIndex = startDeflationIndex),
            id,
            timestamp.toString(),
        )

    return try {
        // startDeflationIndex goes into the stream header so that reloading can pass it back to
        // calculateOscillometryData.
        val writer = nibpWriter(repo, deviceInfo, recordId, measurementTime, startDeflationIndex)
        // use closes the writer even when writeSamples throws; the exception then reaches the
        // catch below and no header or result is saved.
        writer.use { it.writeSamples(rawBloodPressure) }
        // The stream header is stored only after the writer has been closed
        repo.saveStreamDataHeader(writer.createDbHeader(recordId)).await()
        // The result is stored in its resultsOnly form; loadNibpMeasurement attaches the
        // oscillometry data again with withData after recalculating it from the stream.
        repo.saveNibpResult(
            this.resultsOnly(),
            recordId,
        )
        true
    } catch (e: Exception) {
        // CancellationException is an Exception, so cancelling the calling coroutine also ends
        // here and returns false.
        coreLogger.e("RepositoryHelper", e) { "Fail to persist nibp result (timestamp $measurementTime) " + " from record $recordId" }
        false
    }
}

/**
 * isStreamComplete results that are false are dropped by filter, so only complete streams are
 * loaded. Streams whose measurement loads as empty are also dropped. The list is empty when
 * nothing remains, and since flatMapMaybe merges results as they finish, the list order need not
 * follow header order.
 */
fun ClientDataRepository.loadAllNibpMeasurementsFromRecord(recordId: UUID, nibpCalculator: NibpCalculator): Single<List<NibpCalculatorOutput.Success>> =
    loadStreamDataHeadersFromRecordAndType(recordId, StreamDataType.NIBP_STREAM)
        .toFlowable()
        .flatMapIterable { it }
        .flatMapMaybe { header ->
            isStreamComplete(header)
                .filter { it }
                .flatMap { loadMeasurementForHeader(this, header, nibpCalculator, it) }
        }
        .toList()

/**
 * header.streamId must be the numeric timestamp string written by saveToDatabase; toLong throws
 * NumberFormatException otherwise, and that error fails the whole list above.
 */
fun loadMeasurementForHeader(repository: ClientDataRepository, header: StreamDataHeader, nibpCalculator: NibpCalculator, isComplete: Boolean): Maybe<NibpCalculatorOutput.Success> =
    repository.loadNibpMeasurement(header.recordId, header.streamId.toLong(), nibpCalculator)

/**
 * Pairs an open stream reader with its stored result; nibpResult is null when no result was saved
 * for that stream.
 */
data class ReaderWitResult(
    val reader: NibpStreamReader,
    val nibpResult: NibpResultElement?,
)

fun newReaderWithResult(reader: NibpStreamReader, nibpResult: NibpResultElement): ReaderWitResult = ReaderWitResult(reader, nibpResult)

/**
 * Completes empty when the stream does not exist, when its stored result is marked deleted, or
 * when a fresh calculation does not yield Success.
 */
fun ClientDataRepository.loadNibpMeasurement(recordId: UUID, timestamp: Long, nibpCalculator: NibpCalculator): Maybe<NibpCalculatorOutput.Success> {
    // Scores are always recomputed from the freshly calculated oscillometry data, never taken from
    // the stored result.
    fun NibpCalculatorOutput.Success.withScores(calculator: NibpCalculator, data: NibpOscillometryData) =
        copy(scores = calculator.scoreCalculator.calculateScores(data))

    // Recalculates the pulse rate only when the stored one is missing or negative
    fun NibpCalculatorOutput.Success.withPulsePerMinute(calculator: NibpCalculator, data: NibpOscillometryData) =
        if ((pulsePerMinute ?: -1) < 0) {
            // Pulse peaks are searched only inside the trimmed window. For example, leftTrimIndex
            // 120 and rightTrimIndex 480 give a 360-sample window starting at sample 120.
            copy(
                pulsePerMinute = calculator.pulseCalculator
                    .calculatePulsePeaks(data.oscillometry, leftTrimIndex, rightTrimIndex - leftTrimIndex)
                    .pulsePerMinute(calculator.samplingFrequency)
            )
        } else {
            this
        }

    // A missing stored result must not drop the stream, so switchIfEmpty keeps the reader paired
    // with null.
    return nibpStreamReader(recordId, timestamp.toString())
        .flatMap { reader ->
            loadNibpResult(recordId, timestamp)
                .map { newReaderWithResult(reader, it) }
                .switchIfEmpty(Maybe.just(ReaderWitResult(reader, null)))
        }
        .flatMap {
            // In RxJava 3, Maybe.fromCallable completes empty when the callable returns null,
            // which is how the deleted and non-Success cases are filtered out.
            Maybe.fromCallable {
                val measurement = it.nibpResult
                if (measurement != null && measurement.deleted) null
                else {
                    // All samples are read into memory and converted to a list before the
                    // calculator runs.
                    val oscillometryData = nibpCalculator.calculateOscillometryData(it.reader.readAll().asList(), it.reader.header.startDeflationIndex)
                    // With no stored result, or one that is not complete, the whole result is
                    // recalculated; a failure output turns into null through as?. A complete
                    // stored result keeps its values but gets its data, envelope, scores and, when
                    // needed, its pulse rate rebuilt.
                    if (measurement == null || !measurement.isComplete) nibpCalculator.calculateResult(oscillometryData, timestamp) as? NibpCalculatorOutput.Success
                    else measurement
                        .withData(oscillometryData)
                        .withNormalizedEnvelope()
                        .withScores(nibpCalculator, oscillometryData)
                        .withPulsePerMinute(nibpCalculator, oscillometryData)
                }
            }
        }
}

/**
 * Completes empty when the record itself is not found. A missing presented measurement still
 * produces a report, just without nibpMeasurement.
 */
fun ClientDataRepository.loadNibpReportData(recordId: UUID, nibpCalculator: NibpCalculator, r: StringsRepository): Maybe<NibpReportData> =
    loadNibpRecord(recordId)
        .flatMapSingle { withRelationalEntities(this, it) }
        .map { it.toFullRecord() }
        .flatMap { loadPresentedMeasurement(this, recordId, nibpCalculator, it) }
        .flatMapSingle { withLoadedResults(this, recordId, it) }
        .map { toReportData(r, it) }

fun withRelationalEntities(repository: ClientDataRepository, record: NibpRecord): Single<NibpRecordWithFullRelationalEntities> =
    record.withFullRelationalEntities(repository)

/**
 * presentedResult is used as the measurement timestamp. When it is null, or that measurement loads
 * as empty, the record passes through unchanged.
 */
fun loadPresentedMeasurement(repository: ClientDataRepository, recordId: UUID, nibpCalculator: NibpCalculator, fullRecord: FullNibpRecord): Maybe<FullNibpRecord> =
    fullRecord.recordWithEntities.record.presentedResult?.let { presentedResult ->
        repository.loadNibpMeasurement(recordId, presentedResult, nibpCalculator)
            .map { withMeasurement(fullRecord, it) }
            .switchIfEmpty(Maybe.just(fullRecord))
    } ?: Maybe.just(fullRecord)

fun withMeasurement(fullRecord: FullNibpRecord, measurement: NibpCalculatorOutput.Success): FullNibpRecord =
    fullRecord.copy(nibpMeasurement = measurement)

/**
 * Results marked deleted are left out of the report.
 */
fun withLoadedResults(repository: ClientDataRepository, recordId: UUID, fullRecord: FullNibpRecord): Single<FullNibpRecord> =
    repository.loadAllRecordData(RecordDataType.NIBP_RESULT, recordId, NibpResultElement::class)
        .map { results -> fullRecord.copy(nibpResults = results.filter { !it.deleted }) }

fun toReportData(r: StringsRepository, fullRecord: FullNibpRecord): NibpReportData = fullRecord.toNibpReportData(r)

/**
 * The device type is stored twice, as its type byte and as its toString text.
 */
fun DeviceInfo.toDeviceInfoForStreamHeader(): InPulseDeviceInfo =
    InPulseDeviceInfo(
        deviceType.deviceTypeByte,
        deviceType.toString(),
        macAddress,
        firmwareVersion,
    )

fun FullNibpRecord.toNibpReportData(resourcesRepo: StringsRepository): NibpReportData {
    // If any one of the three stored pressure texts is null or empty, all three are recomputed
    // from nibpResults. For example, stored values "120", "" and "80" lead to all three values
    // being replaced.
    val (systolicText, meanText, diastolicText) = recordWithEntities.record.run {
        if (systolicPressureResult.isNullOrEmpty() || meanPressureResult.isNullOrEmpty() || diastolicPressureResult.isNullOrEmpty()) {
            nibpResults.calcMeanPressures().let {
                listOf(it.printSys(), it.printMean(), it.printDia())
            }
        } else {
            listOf(systolicPressureResult.orEmpty(), meanPressureResult.orEmpty(), diastolicPressureResult.orEmpty())
        }
    }
    val recordId = recordWithEntities.record.id
    val nibpReference = recordWithEntities.record.refCode.orEmpty()
    val date = resourcesRepo.getDate(recordWithEntities.record.recordStart)
    val presentedDrugsInCourse = recordWithEntities.record.drugsInCourse.orEmpty()
    val comments = recordWithEntities.record.comments.orEmpty()
    val conclusion = recordWithEntities.record.conclusion.orEmpty()
    // The patient text falls back to "-" when no patient was attached.
    val statement = recordWithEntities.patient?.toReportString(resourcesRepo, recordWithEntities.record.recordStart) ?: "-"
    val owner = recordWithEntities.patient?.patient?.ownerName.orEmpty()
    val clinicInfo = recordWithEntities.clinic
    val clinicName = clinicInfo?.name.orEmpty()
    val clinicAddress = clinicInfo?.address.orEmpty()
    val clinicLogoUrl = clinicInfo?.logoUrl
    val vetInfo = recordWithEntities.responsible
    val veterinarianName = vetInfo?.name.orEmpty()
    val veterinarianCRMV = vetInfo?.crmv.orEmpty()
    val signatureUrl = vetInfo?.signatureUrl
    return NibpReportData(
        recordId = recordId,
        refCode = nibpReference,
        examDate = date,
        clinicLogoUrl = clinicLogoUrl,
        clinicName = clinicName,
        clinicDetail = clinicAddress,
        patient = statement,
        owner = owner,
        drugsInCourse = presentedDrugsInCourse,
        resultSystolicPressure = systolicText,
        resultMeanPressure = meanText,
        resultDiastolicPressure = diastolicText,
        comments = comments,
        conclusions = conclusion,
        vetName = veterinarianName,
        vetCRMV = veterinarianCRMV,
        vetSignatureUrl = signatureUrl,
        nibpMeasurement = nibpMeasurement,
        nibpResults = nibpResults
    )
}

/**
 * The clinic, patient and veterinarian are loaded one after another. Each one that is not found
 * leaves the entity as it was, so the chain still succeeds.
 */
fun NibpRecord.withFullRelationalEntities(db: ClientDataRepository): Single<NibpRecordWithFullRelationalEntities> =
    Single.just(NibpRecordWithFullRelationalEntities(this))
        .flatMap { entity -> db.loadEstablishment(entity.record.establishmentId).map { setEstablishment(entity, it) }.switchIfEmpty(Single.just(entity)) }
        .flatMap { attachPatient(db, it) }
        .flatMap { entity -> db.loadVeterinarian(entity.record.responsibleId).map { setVeterinarian(entity, it) }.switchIfEmpty(Single.just(entity)) }

fun attachPatient(db: ClientDataRepository, entity: NibpRecordWithFullRelationalEntities): Single<NibpRecordWithFullRelationalEntities> =
    db.loadFullPatient(entity.record.patientId).map { setPatient(entity, it) }.switchIfEmpty(Single.just(entity))

fun setEstablishment(entity: NibpRecordWithFullRelationalEntities, clinic: Establishment): NibpRecordWithFullRelationalEntities = entity.copy(clinic = clinic)

fun setPatient(entity: NibpRecordWithFullRelationalEntities, patient: FullPatient): NibpRecordWithFullRelationalEntities = entity.copy(patient = patient)

fun setVeterinarian(entity: NibpRecordWithFullRelationalEntities, responsible: Veterinarian): NibpRecordWithFullRelationalEntities = entity.copy(responsible = responsible)

/**
 * This is the suspend counterpart of withFullRelationalEntities. Each entity that is not found
 * becomes null, while a load error is thrown to the caller instead of being swallowed.
 */
suspend fun NibpRecord.withFullRelationalEntitiesSuspend(db: ClientDataRepository): NibpRecordWithFullRelationalEntities {
    val clinic = db.loadEstablishment(establishmentId).awaitSingleOrNull()
    val patient = db.loadFullPatient(patientId).awaitSingleOrNull()
    val vet = db.loadVeterinarian(responsibleId).awaitSingleOrNull()
    return NibpRecordWithFullRelationalEntities(
        record = this,
        patient = patient,
        clinic = clinic,
        responsible = vet,
    )
}
