/*
 * Builds a VeterinarianEntity from nine values in constructor order; a cursor mapper calls it once
 * for each row, so its parameter order must match the column order that mapper reads.
 */
package vet.inpulse.coremonitor.database.database

import java.util.UUID

import vet.inpulse.coremonitor.database.VeterinarianEntity

internal object LoadVeterinariansEntityFactory :
    Function9<UUID, String, String?, String?, String?, UUID?, Long, Boolean, String?,
        VeterinarianEntity> {
  public override fun invoke(
    id_: UUID,
    name: String,
    dea: String?,
    specialty: String?,
    establishment: String?,
    orgId: UUID?,
    lastModified: Long,
    deleted: Boolean,
    hash: String?,
  ): VeterinarianEntity = VeterinarianEntity(id_, name, dea, specialty, establishment,
      orgId, lastModified, deleted, hash)
}
