/*
 * Carries one immutable row of values, with an id and recordStart that are always present plus
 * nullable identifiers, names and breed texts, and renders them as a labelled multi-line block
 * through toString.
 */
package vet.inpulse.coremonitor.database

import java.util.UUID

data class NibpRecordEntityItem(
    val refCode: String?,
    val id: UUID,
    val recordStart: Long,
    val establishmentId: UUID?,
    val recordOrgId: UUID?,
    val patientId: UUID?,
    val patientName: String?,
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
     * trimMargin strips each line's indent up to and including the pipe and drops the blank first
     * and last lines; a null field prints as the text null.
     */
    override fun toString(): String = """
  |NibpRecordEntityItem [
  |  refCode: $refCode
  |  id: $id
  |  recordStart: $recordStart
  |  establishmentId: $establishmentId
  |  recordOrgId: $recordOrgId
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
