/*
 * Builds a VeterinarianEntity from nine values, passed unchanged in constructor order; a cursor
 * mapper calls it once for each row, so its parameter order must match that mapper's column order.
 */
package vet.inpulse.coremonitor.database.database

import java.util.UUID

import vet.inpulse.coremonitor.database.VeterinarianEntity

internal object LoadVeterinarianEntityFactory :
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
