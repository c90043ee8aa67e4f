/*
 * Carries a patient's id, name, owner and organisation alongside breed fields, including the
 * breedPt, breedEn, breedEs and breedVariants text.
 */
package vet.inpulse.coremonitor.database

import java.util.UUID

/**
 * Has no Adapter, and every field except patientId and patientName may be null.
 */
data class PatientEntityItem(
    val patientId: UUID,
    val patientName: String,
    val ownerName: String?,
    val orgId: UUID?,
    val speciesId: Int?,
    val breedId: Int?,
    val breedPt: String?,
    val breedEn: String?,
    val breedEs: String?,
    val breedVariants: String?
) {
    /**
     * Uses the same margin-trimmed layout, with one property per line between brackets.
     */
    override fun toString(): String = """
  |PatientEntityItem [
  |  patientId: $patientId
  |  patientName: $patientName
  |  ownerName: $ownerName
  |  orgId: $orgId
  |  speciesId: $speciesId
  |  breedId: $breedId
  |  breedPt: $breedPt
  |  breedEn: $breedEn
  |  breedEs: $breedEs
  |  breedVariants: $breedVariants
  |]
  """.trimMargin()
}
