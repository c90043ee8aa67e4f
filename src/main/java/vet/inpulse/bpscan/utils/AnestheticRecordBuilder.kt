/*
 * Gathers the fields of an anesthetic record in mutable, nullable properties and turns them into
 * an AnestheticRecord on demand. Callers set properties in any order, then call build once the
 * required ones are filled. Build passes each value across unchanged, except that anesthesiaStart
 * becomes recordStart. As a data class, it also provides copy and equality over every constructor
 * property.
 */
package vet.inpulse.bpscan.utils

import java.util.UUID
import vet.inpulse.coremonitor.model.ASA
import vet.inpulse.coremonitor.model.AnestheticRecord
import vet.inpulse.coremonitor.model.Hydration
import vet.inpulse.coremonitor.model.Pain
import vet.inpulse.coremonitor.model.PatientState
import vet.inpulse.coremonitor.model.Ventilation

/**
 * Every property starts as null except deleted, which starts as false, and lastModified.
 * lastModified takes the current epoch milliseconds when the builder is constructed, not when
 * build runs. A builder kept for a while therefore carries its creation time unless lastModified
 * is reassigned.
 */
data class AnestheticRecordBuilder(
    var anesthesiaStart: Long? = null,
    var anesthesiaEnd: Long? = null,
    var anestheticInductionMedication: String? = null,
    var asaClassification: ASA? = null,
    var auxiliary1Id: UUID? = null,
    var auxiliary2Id: UUID? = null,
    var cardiacFrequency: Int? = null,
    var crt: Float? = null,
    var establishmentId: UUID? = null,
    var hoursInFasting: Int? = null,
    var hydrationLevel: Hydration? = null,
    var painScale: Pain? = null,
    var patientId: UUID? = null,
    var postAnestheticComments: String? = null,
    var postAnestheticMedication: String? = null,
    var preEvalDrugs: String? = null,
    var preEvalExams: String? = null,
    var preanestheticMedication: String? = null,
    var procedureDescription: String? = null,
    var refCode: String? = null,
    var regionalBlock: String? = null,
    var respiratoryFrequency: Int? = null,
    var responsibleId: UUID? = null,
    var state: PatientState? = null,
    var surgeonId: UUID? = null,
    var temperature: Float? = null,
    var ventilation: Ventilation? = null,
    var id: UUID? = null,
    var deleted: Boolean = false,
    var lastModified: Long = System.currentTimeMillis(),
) {
    /**
     * Six properties are unwrapped with !!: anesthesiaStart, asaClassification, hydrationLevel,
     * painScale, state and ventilation. Build throws NullPointerException if any of them is still
     * null. Every other property may be null and is passed through as is.
     */
    fun build(): AnestheticRecord {
        // The builder's properties are only read here, never reset, so build can be called again
        // to produce another record from the same values.
        return AnestheticRecord(
            recordStart = anesthesiaStart!!,
            anesthesiaEnd = anesthesiaEnd,
            anestheticInductionMedication = anestheticInductionMedication,
            asaClassification = asaClassification!!,
            auxiliary1Id = auxiliary1Id,
            auxiliary2Id = auxiliary2Id,
            cardiacFrequency = cardiacFrequency,
            crt = crt,
            establishmentId = establishmentId,
            hoursInFasting = hoursInFasting,
            hydrationLevel = hydrationLevel!!,
            painScale = painScale!!,
            patientId = patientId,
            postAnestheticComments = postAnestheticComments,
            postAnestheticMedication = postAnestheticMedication,
            preEvalDrugs = preEvalDrugs,
            preEvalExams = preEvalExams,
            preanestheticMedication = preanestheticMedication,
            procedureDescription = procedureDescription,
            refCode = refCode,
            regionalBlock = regionalBlock,
            respiratoryFrequency = respiratoryFrequency,
            responsibleId = responsibleId,
            state = state!!,
            surgeonId = surgeonId,
            temperature = temperature,
            ventilation = ventilation!!,
            id = id,
            deleted = deleted,
            lastModified = lastModified,
        )
    }
}
