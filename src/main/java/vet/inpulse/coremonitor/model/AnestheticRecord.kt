/*
 * Holds one anesthetic record as a mutable data class under Record, with its enum ratings,
 * free-text notes, vital readings and the UUIDs that link it to patient, establishment and staff.
 * Instances are built through the companion factory, which fills unset fields with defaults; the
 * two overrides at the end tag the instance with its record kind and its synchronizable kind.
 */
package vet.inpulse.coremonitor.model

import java.util.UUID

/**
 * All properties are var and a data class builds equals and hashCode from every constructor
 * property, so changing any field after the object is put in a hash set or map key changes its
 * hash.
 */
data class AnestheticRecord(
    override var recordStart: Long,
    var anesthesiaEnd: Long?,
    var anestheticInductionMedication: String?,
    var asaClassification: ASA,
    var auxiliary1Id: UUID?,
    var auxiliary2Id: UUID?,
    var cardiacFrequency: Int?,
    var crt: Float?,
    override var establishmentId: UUID?,
    var hoursInFasting: Int?,
    var hydrationLevel: Hydration,
    var painScale: Pain,
    override var patientId: UUID?,
    var postAnestheticComments: String?,
    var postAnestheticMedication: String?,
    var preEvalDrugs: String?,
    var preEvalExams: String?,
    var preanestheticMedication: String?,
    var procedureDescription: String?,
    var refCode: String?,
    var regionalBlock: String?,
    var respiratoryFrequency: Int?,
    override var responsibleId: UUID?,
    var state: PatientState,
    var surgeonId: UUID?,
    var temperature: Float?,
    var ventilation: Ventilation,
    override var id: UUID?,
    override var deleted: Boolean,
    override var lastModified: Long
) : Record() {
    companion object {
        @JvmStatic
        fun create(
            recordStart: Long = System.currentTimeMillis(),
            anesthesiaEnd: Long? = null,
            anestheticInductionMedication: String? = null,
            asaClassification: ASA = ASA.UNKNOWN,
            auxiliary1Id: UUID? = null,
            auxiliary2Id: UUID? = null,
            cardiacFrequency: Int? = null,
            crt: Float? = null,
            establishmentId: UUID? = null,
            hoursInFasting: Int? = null,
            hydrationLevel: Hydration = Hydration.UNKNOWN,
            painScale: Pain = Pain.UNKNOWN,
            patientId: UUID? = null,
            postAnestheticComments: String? = null,
            postAnestheticMedication: String? = null,
            preEvalDrugs: String? = null,
            preEvalExams: String? = null,
            preanestheticMedication: String? = null,
            procedureDescription: String? = null,
            refCode: String? = null,
            regionalBlock: String? = null,
            respiratoryFrequency: Int? = null,
            responsibleId: UUID? = null,
            state: PatientState = PatientState.UNKNOWN,
            surgeonId: UUID? = null,
            temperature: Float? = null,
            ventilation: Ventilation = Ventilation.UNKNOWN,
            id: UUID? = null,
            deleted: Boolean = false,
            lastModified: Long = 0
        ): AnestheticRecord {
            // Arguments are passed by position, so any reorder of the constructor parameters must
            // be mirrored here or values of the same type, such as the UUIDs, will silently swap.
            return AnestheticRecord(
                recordStart,
                anesthesiaEnd,
                anestheticInductionMedication,
                asaClassification,
                auxiliary1Id,
                auxiliary2Id,
                cardiacFrequency,
                crt,
                establishmentId,
                hoursInFasting,
                hydrationLevel,
                painScale,
                patientId,
                postAnestheticComments,
                postAnestheticMedication,
                preEvalDrugs,
                preEvalExams,
                preanestheticMedication,
                procedureDescription,
                refCode,
                regionalBlock,
                respiratoryFrequency,
                responsibleId,
                state,
                surgeonId,
                temperature,
                ventilation,
                id,
                deleted,
                lastModified
            )
        }
    }

    /**
     * Record kind tag; it names the same constant as type() but from the RecordType enum.
     */
    override fun recordType(): RecordType {
        return RecordType.ANESTHETIC_RECORD
    }

    /**
     * Synchronizable kind tag; it comes from the SynchronizableType enum, separate from
     * recordType().
     */
    override fun type(): SynchronizableType {
        return SynchronizableType.ANESTHETIC_RECORD
    }
}
