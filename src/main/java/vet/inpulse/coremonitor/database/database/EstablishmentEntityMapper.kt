/*
 * Builds an EstablishmentEntity from ten row values, handing each to the constructor unchanged and
 * in parameter order; as a Function10 it can be passed wherever a ten-argument function is
 * expected.
 */
package vet.inpulse.coremonitor.database.database

import java.util.UUID


import vet.inpulse.coremonitor.database.EstablishmentEntity

internal object EstablishmentEntityMapper : Function10<UUID, String, String?, String?, String?, String?, UUID?, Long, Boolean, String?, EstablishmentEntity> {
  override fun invoke(id: UUID, name: String, address: String?, phone: String?, email: String?, notes: String?, orgId: UUID?, updatedAt: Long, active: Boolean, timeZone: String?): EstablishmentEntity = EstablishmentEntity(
    id,
    name,
    address,
    phone,
    email,
    notes,
    orgId,
    updatedAt,
    active,
    timeZone
  )
}
