/*
 * Holds one anesthetic record's summary fields as an immutable value object.
 */
package vet.inpulse.coremonitor.domain

import java.util.UUID

/**
 * Only recordId is non-null; equality and hashCode compare every field.
 */
data class AnestheticRecordItem(
    val recordId: UUID,
    val refCode: String?,
    val patientName: String?,
    val breedName: String?,
    val speciesId: Int?,
    val ownerName: String?,
    val dateStarted: String?,
    val dateStartedLong: Long?,
    val clinicId: UUID?,
)
