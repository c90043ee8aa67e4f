/*
 * Builds an EstablishmentEntity from the ten decoded values of one establishments row, matching
 * values to entity fields purely by position.
 */
package vet.inpulse.coremonitor.database.database

import java.util.UUID
import vet.inpulse.coremonitor.database.EstablishmentEntity

private object LoadAllEstablishmentsRowMapper : Function10<UUID, String, String?, String?, String?,
    String?, UUID?, Long, Boolean, String?, EstablishmentEntity> {
  /**
   * Arguments are assigned by order, not by name. The third value, named country, fills address,
   * and the tenth, named Contacts, fills logoUrl, so reordering either list changes which field is
   * stored.
   */
  public override fun invoke(
    id: UUID,
    name: String,
    country: String?,
    institute: String?,
    department: String?,
    street: String?,
    orgId: UUID?,
    revision: Long,
    isDeleted: Boolean,
    Contacts: String?,
  ): EstablishmentEntity = EstablishmentEntity(
    id = id,
    name = name,
    address = country,
    cnpj = institute,
    legalName = department,
    phone = street,
    orgId = orgId,
    lastModified = revision,
    deleted = isDeleted,
    logoUrl = Contacts
      )
}
