/*
 * Builds a VeterinarianEntity from the nine per-row values of
 * ListAllNonDeletedVeterinariansCursorMapper, forwarding each unchanged and in order; the active
 * flag arrives already converted to Boolean.
 */
package vet.inpulse.coremonitor.database.database

import java.util.UUID


import vet.inpulse.coremonitor.database.VeterinarianEntity

internal object VeterinarianEntityMapper : Function9<UUID, String, String?, String?, String?, UUID?, Long, Boolean, String?, VeterinarianEntity> {
  override fun invoke(id: UUID, name: String, phone: String?, email: String?, license: String?, orgId: UUID?, updatedAt: Long, active: Boolean, signature: String?): VeterinarianEntity =
      VeterinarianEntity(
    id,
    name,
    phone,
    email,
    license,
    orgId,
    updatedAt,
    active,
    signature
    )
}
