/*
 * Holds one NIBP record's summary fields as an immutable value object.
 */
package vet.inpulse.coremonitor.domain

import java.util.UUID

/**
 * Has the same fields as AnestheticRecordItem plus breedId; only recordId is non-null.
 */
data class NibpRecordItem(
    val recordId: UUID,
    val refCode: String?,
    val patientName: String?,
    val breedName: String?,
    val ownerName: String?,
    val dateStarted: String?,
    val dateStartedLong: Long?,
    val clinicId: UUID?,
    val breedId: Int?,
    val speciesId: Int?
)
