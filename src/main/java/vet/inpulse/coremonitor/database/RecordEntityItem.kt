/*
 * Holds one row pairing a record's id and start time with nullable establishment, organisation,
 * patient, owner, species and breed columns, and prints it over several lines.
 */
package vet.inpulse.coremonitor.database

import java.util.UUID

public data class RecordEntityItem(
  public val id: UUID,
  public val recordStart: Long,
  public val establishmentId: UUID?,
  public val recordOrgId: UUID?,
  public val patientId: UUID?,
  public val patientName: String?,
  public val ownerName: String?,
  public val orgId: UUID?,
  public val speciesId: Int?,
  public val breedId: Int?,
  public val breedPt: String?,
  public val breedEn: String?,
  public val breedEs: String?,
  public val breedVariants: String?,
) {
  /**
   * trimMargin drops each line's leading blanks up to the bar, so the output begins at
   * RecordEntityItem [ with one field per line, and a null field prints as null.
   */
  override fun toString(): String = """
  |RecordEntityItem [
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
