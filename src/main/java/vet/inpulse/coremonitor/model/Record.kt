/*
 * Abstract synchronizable record tying patientId, responsibleId and establishmentId to a start
 * time and RecordType.
 */
package vet.inpulse.coremonitor.model

import java.util.UUID

abstract class Record : Synchronizable() {

    abstract var patientId: UUID?
    abstract var responsibleId: UUID?
    abstract var establishmentId: UUID?
    abstract var recordStart: Long

    abstract fun recordType(): RecordType
}
