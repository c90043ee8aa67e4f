/*
 * Builds an EstablishmentEntity from ten decoded values, passing them unchanged and in order to
 * the constructor. As a Function10, it fits the mapper parameter of both establishment cursor
 * mappers.
 */
package vet.inpulse.coremonitor.database.database

import java.util.UUID
import vet.inpulse.coremonitor.database.EstablishmentEntity

internal object EstablishmentEntityMapper : Function10<UUID, String, String?, String?, String?, String?, UUID?, Long, Boolean, String?, EstablishmentEntity> {
  override fun invoke(
    id_: UUID,
    name: String,
    address: String?,
    phone: String?,
    email: String?,
    website: String?,
    orgId: UUID?,
    version: Long,
    isActive: Boolean,
    notes: String?
  ) = EstablishmentEntity(
    id_,
    name,
    address,
    phone,
    email,
    website,
    orgId,
    version,
    isActive,
    notes
  )
}
