/*
 * Assembles an AnestheticReportDataV1 from a FullAnestheticRecord. StringsRepository supplies the
 * localized labels, the formatted dates and times, and the readable enum values. buildReportDataV1
 * fills every field inside one apply block. It uses the span between the record's first and last
 * data times to decide how strongly to downsample the trends. ECG pulse times become instantaneous
 * heart rates, which are split at gaps and averaged in chunks; SpO2 and temperature samples are
 * averaged over fixed time windows. Events, NIBP results and drug infusions are mapped one-to-one
 * into their V1 report types.
 */
package vet.inpulse.coremonitor.report.anesthetic_record

import java.util.Locale
import kotlin.math.ceil
import vet.inpulse.coremonitor.model.Drug
import vet.inpulse.coremonitor.model.DrugInfusionElement
import vet.inpulse.coremonitor.model.FullPatient
import vet.inpulse.coremonitor.model.MonitorEventElement
import vet.inpulse.coremonitor.model.NibpResultElement
import vet.inpulse.coremonitor.report.toReportString
import vet.inpulse.coremonitor.repository.StringsRepository
import vet.inpulse.coremonitor.repository.internationalization.CommonStrings

/**
 * Fields that are not assigned keep whatever defaults AnestheticReportDataV1 gives them. This
 * happens for the establishment, responsible, surgeon and auxiliaries when they are absent.
 */
@Suppress("PrivatePropertyName")
class AnestheticReportDataBuilder(
    private val repository: StringsRepository,
    val config: AnestheticReportDataBuilderConfig = AnestheticReportDataBuilderConfig()
) {
    /**
     * This is the window width in milliseconds, used for the SpO2 and temperature series when the
     * record has no first or last data time.
     */
    private val THREE_MINUTES = 180000L

    /**
     * Values of zero or below are treated as missing for both Float and Int, and print as "-".
     * Floats get one decimal in the default locale, so 36.55f may print as "36.6" or "36,6". Any
     * other type is printed with its own string form.
     */
    private fun Any?.getAsString(): String {
        return when (this) {
            null -> "-"
            is Float -> {
                if (this > 0.0f) {
                    "%1.1f".format(this)
                } else {
                    "-"
                }
            }
            is Int -> {
                if (this > 0){
                    "$this"
                } else {
                    "-"
                }
            }
            else -> "$this"
        }
    }

    /**
     * Averages both the timestamps and the values, producing one point at the centre of the group.
     * Both callers pass only non-empty groups: filtered windows are checked first, and chunked
     * never yields an empty chunk.
     */
    private fun compact(l: List<TimedFloat>): TimedFloat {
        var sum = 0.0
        for (e in l) sum += e.value
        var t = 0.0
        for (e in l) t += e.time
        return TimedFloat(time = (t / l.size).toLong(), value = (sum / l.size).toFloat())
    }

    // Averages the samples of each consecutive window of timeGap milliseconds
    private fun List<TimedFloat>.compactElementsWithinATimeFrame(timeGap: Long): List<TimedFloat> {
        // An empty input is returned as it is, without building a new list.
        if (isEmpty()) return this
        val compacted = mutableListOf<TimedFloat>()
        var startPos = first().time
        val end = last().time

        // With a single sample, or with every sample at the same time, end equals startPos, so the
        // loop never runs and the result is empty.
        while (end > startPos){
            // Each window rescans the whole list. The cost therefore grows with the number of
            // samples times the number of windows.
            val piece = filter { it.time in startPos until (startPos + timeGap) }
            startPos += timeGap
            // Windows with no samples produce no point, so a gap in the data stays a gap in the
            // series rather than turning into a zero.
            if (piece.isNotEmpty()) {
                compacted.add(compact(piece))
            }
        }
        return compacted
    }

    // Turns pulse timestamps into instantaneous heart rates in beats per minute
    private fun getTimeDeltas(pulses: List<Long>): List<TimedFloat> {
        if (pulses.size < 2) return emptyList()
        val deltaList = mutableListOf<TimedFloat>()
        for (i in 1 until pulses.size){
            val delta = pulses[i] - pulses[i - 1]
            // The delta is in milliseconds, so a 500 ms interval gives 60000 / 500 = 120 bpm. Each
            // rate is stamped with the later of the two pulses.
            val hr = 60000.0f / delta
            deltaList.add(TimedFloat(pulses[i], hr))
        }
        return deltaList
    }

    // Splits the samples into segments wherever two neighbours are more than maxGapInMs apart
    private fun List<TimedFloat>.splitIfThereIsAGap(maxGapInMs: Int): MutableList<List<TimedFloat>> {
        val list = mutableListOf<List<TimedFloat>>()
        var lastBreak = 0
        var x = 0
        for (e in this){
            // The first sample has no predecessor, so it never starts a new segment.
            val delta = if (x == 0) 0L else e.time - this[x - 1].time
            if (delta > maxGapInMs) {
                // The segments are subList views over the receiver, not copies.
                list.add(subList(lastBreak, x))
                lastBreak = x
            }
            x++
        }
        if (lastIndex > lastBreak) list.add(subList(lastBreak, lastIndex))
        return list
    }

    /**
     * Mutates the given list in place, then returns that same list. A segment of 450 rates with
     * chunkSize 200 becomes three points: two built from 200 rates each and one built from the
     * remaining 50.
     */
    private fun compactList(list: MutableList<List<TimedFloat>>, chunkSize: Int): MutableList<List<TimedFloat>> {
        for (i in list.indices) {
            list[i] = list[i].chunked(chunkSize) { gap ->
                compact(gap)
            }
        }
        return list
    }

    /**
     * A one-to-one field copy, with timestamp becoming measurementTime.
     */
    private fun NibpResultElement.toV1() = NibpResultV1(
        systolicValue = this.systolicValue,
        meanValue = this.meanValue,
        diastolicValue = this.diastolicValue,
        measurementTime = this.timestamp
    )

    private fun DrugInfusionElement.toV1(maximumFinalTime: Long?): DrugInfusionV1{
        // Gives, for example, "2.5" for a bolus, or "2.5/" followed by the time-unit string for a
        // continuous infusion.
        val amountAndUnit = "${"%1.1f".format(amount)}${if (continuous) "/${timeUnit.unitString}" else ""}"
        val start = this.timestamp
        // A continuous infusion with no end of its own is drawn up to maximumFinalTime. A
        // non-continuous dose always gets a null finalTime.
        val finalTime = if (this.continuous) this.finalTime ?: maximumFinalTime
        else null
        return DrugInfusionV1(
            amount = amountAndUnit,
            initialTime = start,
            finalTime = finalTime
        )
    }

    /**
     * A missing description becomes an empty string.
     */
    private fun MonitorEventElement.toV1() = MonitorEventV1(eventType = this.eventType, eventDescription = this.eventDescription ?: "", measurementTime = this.timestamp)

    fun buildReportDataV1(fullAnestheticRecord: FullAnestheticRecord, drugList: List<Drug>): AnestheticReportDataV1 {
        val r = fullAnestheticRecord.record
        return AnestheticReportDataV1().apply {

            titleIdentification = repository.get(CommonStrings.IDENTIFICATION).uppercase(Locale.getDefault())
            titlePreanestheticEvaluation = repository.get(CommonStrings.PRE_EVAL).uppercase(Locale.getDefault())
            titleProtocol = repository.get(CommonStrings.PROTOCOL).uppercase(Locale.getDefault())
            titlePostoperative = repository.get(CommonStrings.POST_PROCEDURE).uppercase(Locale.getDefault())
            // These blocks run only when the related entity is present. Otherwise the report
            // fields are left unassigned.
            fullAnestheticRecord.establishment?.run {
                establishmentName = this.name
                establishmentAddress = this.address ?: ""
                logoUrl = this.logoUrl
            }
            fullAnestheticRecord.responsible?.run {
                responsibleName = "${repository.get(CommonStrings.RESPONSIBLE)}: ${this.name.getAsString()}"
                responsibleCRMV = this.crmv ?: ""
            }
            examRefCode = "Ref: ${r.refCode.getAsString()}"
            examDate = repository.getDate(r.recordStart)
            patient = "${repository.get(CommonStrings.PATIENT)}: ${fullAnestheticRecord.patient?.let {
                FullPatient(it, fullAnestheticRecord.patientSpecies, fullAnestheticRecord.patientBreed)
                    .toReportString(repository, r.recordStart)
            } ?: "-"}"
            animalOwnerName = "${repository.get(CommonStrings.OWNER)}: ${fullAnestheticRecord.patient?.ownerName.getAsString()}"
            fullAnestheticRecord.surgeon?.run {
                surgeon = "${repository.get(CommonStrings.SURGEON)}: ${this.name.getAsString()}"
            }
            val auxiliary1 = fullAnestheticRecord.auxiliary1
            val auxiliary2 = fullAnestheticRecord.auxiliary2
            // The auxiliaries line is built only when at least one auxiliary exists. When both
            // exist, they are joined with the localized word for "and".
            if (auxiliary1 != null || auxiliary2 != null) {
                auxiliars = buildString {
                    append(repository.get(CommonStrings.AUXILIARS))
                    append(": ")
                    if (auxiliary1 != null && auxiliary2 != null) {
                        append(auxiliary1.name)
                        append(" ")
                        append(repository.get(CommonStrings.AND))
                        append(" ")
                        append(auxiliary2.name)
                    } else if (auxiliary1 != null) {
                        append(auxiliary1.name)
                    } else if (auxiliary2 != null) {
                        append(auxiliary2.name)
                    }
                }
            }
            procedure = "${repository.get(CommonStrings.PROCEDURE)}: ${r.procedureDescription.getAsString()}"
            preanestheticAsa = "${repository.get(CommonStrings.CLASSIFICATION_ASA)}: ${repository.getClassificationASA(r.asaClassification)}"
            preanestheticState = "${repository.get(CommonStrings.STATE)}: ${repository.getPatientState(r.state)}"
            preanestheticPain = "${repository.get(CommonStrings.PAIN)}: ${repository.getPain(r.painScale)}"
            // The unit suffix is added only for a positive value. A null or non-positive
            // temperature prints as "-" alone.
            preanestheticTemperature = "${repository.get(CommonStrings.TEMPERATURE)}: ${r.temperature.getAsString()}" +
                    if ((r.temperature ?: -1f) > 0f) " \u00baC" else ""
            // Here the raw nullable value is interpolated instead of going through getAsString.
            // The " bpm" suffix follows the same positive-only rule.
            preanestheticFc = "${repository.get(CommonStrings.CARDIAC_FREQUENCY)}: ${r.cardiacFrequency}" +
                    if ((r.cardiacFrequency ?: -1) > 0) " bpm" else ""
            preanestheticFr = "${repository.get(CommonStrings.RESPIRATORY_FREQUENCY)}: ${r.respiratoryFrequency}" +
                    if ((r.respiratoryFrequency ?: -1) > 0) " rpm" else ""
            preanestheticFasting = "${repository.get(CommonStrings.FASTING)} ${r.hoursInFasting}" +
                    if ((r.hoursInFasting ?: -1) > 0) " ${repository.get(CommonStrings.HOURS)}" else ""
            preanestheticHydration = "${repository.get(CommonStrings.HYDRATION)}: ${repository.getHydration(r.hydrationLevel)}"
            preanestheticTpc = "${repository.get(CommonStrings.TPC)}: ${r.crt}" +
                    if ((r.crt ?: -1f) > 0) " s" else ""
            preanestheticDrugs = "${repository.get(CommonStrings.DRUGS_IN_COURSE)}: ${r.preEvalDrugs.getAsString()}"
            preanestheticExams = "${repository.get(CommonStrings.EXAMS)}: ${r.preEvalExams.getAsString()}"
            anesthesiaStart = "${repository.get(CommonStrings.ANESTHESIA_START)}: ${repository.getTime(r.recordStart)}"
            anesthesiaEnd = "${repository.get(CommonStrings.ANESTHESIA_END)}: ${repository.getTime(r.anesthesiaEnd)}"
            ventilation = "${repository.get(CommonStrings.VENTILATION)}: ${repository.getVentilation(r.ventilation)}"
            preoperativeMpa = "${repository.get(CommonStrings.MPA)}: ${r.preanestheticMedication}"
            preoperativeInduction = "${repository.get(CommonStrings.INDUCTION)}: ${r.anestheticInductionMedication.getAsString()}"
            preoperativeRegionalBlock = "${repository.get(CommonStrings.REGIONAL_BLOCK)}: ${r.regionalBlock.getAsString()}"
            val first = fullAnestheticRecord.getFirstRecordDataTime()
            val last = fullAnestheticRecord.getLastRecordDataTime()
            firstDataTime = first
            lastDataTime = last
            // The span is divided into about one window per two minutes, with the window count
            // kept between 1 and config.maxNumberPoints. For example, a 60-minute span gives
            // ceil(30) = 30 windows, so (if maxNumberPoints is at least 30) each window is
            // 3,600,000 / 30 = 120,000 ms. With a zero span the divisor becomes 1 and the gap is
            // 0, which the compaction loop never enters.
            val timeGap = if (first != null && last != null) (last - first) / (ceil((last - first) / 60_000.0 / 2).toInt()).coerceIn(1, config.maxNumberPoints) else THREE_MINUTES
            // This allows about one heart-rate point per started minute, capped at
            // config.maxNumberHrvPoints.
            val hrvPoints = if (first != null && last != null) (ceil((last - first) / 60_000.0)).toInt().coerceIn(1, config.maxNumberHrvPoints) else config.maxNumberHrvPoints
            val hrvList = (getTimeDeltas(fullAnestheticRecord.ecgPulseList).splitIfThereIsAGap(config.discontinuityGapLimit))
            // The chunk size comes from the pulse count, not the rate count. For example, 6000
            // pulses over 30 points gives chunks of 200 rates. With fewer pulses than points it is
            // 0, and the segments stay unaveraged.
            val portionSize = fullAnestheticRecord.ecgPulseList.size / hrvPoints
            this.hrvList = if (portionSize > 0) compactList(hrvList, portionSize) else hrvList
            spo2List = fullAnestheticRecord.spo2List
                .map { TimedFloat(time = it.timestamp, value = it.value) }
                .compactElementsWithinATimeFrame(timeGap)
            monitorEventList = fullAnestheticRecord.eventList.map { it.toV1() }
            nibpResultsList = fullAnestheticRecord.nibpList.map { it.toV1() }
            temp1List = fullAnestheticRecord.tempList
                .filter { it.t1 > 0f }
                .map { TimedFloat(time = it.timestamp, value = it.t1) }
                .compactElementsWithinATimeFrame(timeGap)
            temp2List = fullAnestheticRecord.tempList
                .filter { it.t2 > 0f }
                .map { TimedFloat(time = it.timestamp, value = it.t2) }
                .compactElementsWithinATimeFrame(timeGap)
            // Only drugs that have at least one infusion in this record are kept. This guarantees
            // that first() below finds an element.
            val drugIdsForThisPatiendId = fullAnestheticRecord.drugInfusionList.map { it.drugId }.distinct()
            val drugListForThisPatientId = drugList.filter { it.id in drugIdsForThisPatiendId }
            // The map is keyed by display name. Two drugs that resolve to the same name and unit
            // would collide, and associate keeps the later one. The entry order follows drugList.
            drugInfusionsList = drugListForThisPatientId.associate { drug ->
                val dataForThisDrug = fullAnestheticRecord.drugInfusionList.filter { it.drugId == drug.id }
                // The unit shown in the label is taken from the first infusion of that drug.
                val readableDrugName = "${repository.getDrugName(drug)} (${dataForThisDrug.first().readableUnit})"
                // lastDataTime is the end used for any continuous infusion that has no finalTime.
                readableDrugName to dataForThisDrug.map{ di -> di.toV1(lastDataTime)}
            }
            // Comments and post-anesthetic drugs share one field, separated by a newline.
            postoperativesComment = "${repository.get(CommonStrings.COMMENTS)}: ${r.postAnestheticComments.getAsString()}\n${repository.get(CommonStrings.DRUGS)}: ${r.postAnestheticMedication.getAsString()}"
        }
    }
}
