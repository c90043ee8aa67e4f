/*
 * Describes one NIBP record as a Record subclass. Free-text fields and the systolic, mean and
 * diastolic results are kept as nullable strings, while the inherited identity, ownership,
 * deletion and timing fields are overridden as mutable properties. The record reports itself as
 * NIBP_RECORD through both recordType() and type(). The companion's create builds an instance with
 * every field defaulted, so callers name only the fields they have.
 */
package vet.inpulse.coremonitor.model

import java.util.UUID

data class NibpRecord(
    var refCode: String?,
    var drugsInCourse: String?,
    var comments: String?,
    var conclusion: String?,
    var systolicPressureResult: String?,
    var meanPressureResult: String?,
    var diastolicPressureResult: String?,
    var presentedResult: Long?,
    override var id: UUID?,
    override var patientId: UUID?,
    override var establishmentId: UUID?,
    override var responsibleId: UUID?,
    override var recordStart: Long,
    override var deleted: Boolean,
    override var lastModified: Long
) : Record() {
    /**
     * Each hook answers from a different enum, RecordType and SynchronizableType, but both return
     * its NIBP_RECORD entry.
     */
    override fun recordType(): RecordType = RecordType.NIBP_RECORD
    override fun type(): SynchronizableType = SynchronizableType.NIBP_RECORD

    /**
     * Defaults are recordStart at the current wall-clock time of the call, deleted false,
     * lastModified 0 and every other field null; for example, create(patientId = p) gives a
     * non-deleted record stamped now with only patientId set.
     */
    companion object {
        // consideredResults is accepted but not stored in the record
        fun create(
            recordStart: Long = System.currentTimeMillis(),
            refCode: String? = null,
            drugsInCourse: String? = null,
            comments: String? = null,
            conclusion: String? = null,
            systolicPressureResult: String? = null,
            meanPressureResult: String? = null,
            diastolicPressureResult: String? = null,
            consideredResults: String? = null,
            presentedResult: Long? = null,
            id: UUID? = null,
            patientId: UUID? = null,
            establishmentId: UUID? = null,
            responsibleId: UUID? = null,
            deleted: Boolean = false,
            lastModified: Long = 0
        ) = NibpRecord(
            refCode = refCode,
            drugsInCourse = drugsInCourse,
            comments = comments,
            conclusion = conclusion,
            systolicPressureResult = systolicPressureResult,
            meanPressureResult = meanPressureResult,
            diastolicPressureResult = diastolicPressureResult,
            presentedResult = presentedResult,
            id = id,
            patientId = patientId,
            establishmentId = establishmentId,
            responsibleId = responsibleId,
            recordStart = recordStart,
            deleted = deleted,
            lastModified = lastModified
        )
    }
}
