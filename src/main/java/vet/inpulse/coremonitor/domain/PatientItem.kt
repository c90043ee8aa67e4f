/*
 * Immutable patient value: id and name are required, and every other field may be null.
 */
package vet.inpulse.coremonitor.domain

import java.util.UUID

data class PatientItem(
    val id: UUID,
    val name: String,
    val ownerName: String?,
    val breedName: String?,
    val speciesId: Int?,
    val breedId: Int?
)
