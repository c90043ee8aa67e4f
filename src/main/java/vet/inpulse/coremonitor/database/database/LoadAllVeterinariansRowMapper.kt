/*
 * Builds a VeterinarianEntity from the nine values of one veterinarians row.
 */
package vet.inpulse.coremonitor.database.database

import java.util.UUID
import vet.inpulse.coremonitor.database.VeterinarianEntity

private object LoadAllVeterinariansRowMapper : Function9<UUID, String, String?, String?, String?,
    UUID?, Long, Boolean, String?, VeterinarianEntity> {
  /**
   * Fields are filled by position: gender becomes crmv, role becomes email, titleBefore becomes
   * phone and Contacts becomes signatureUrl.
   */
  public override fun invoke(
    id: UUID,
    name: String,
    gender: String?,
    role: String?,
    titleBefore: String?,
    orgId: UUID?,
    revision: Long,
    isDeleted: Boolean,
    Contacts: String?,
  ): VeterinarianEntity = VeterinarianEntity(
    id = id,
    name = name,
    crmv = gender,
    email = role,
    phone = titleBefore,
    orgId = orgId,
    lastModified = revision,
    deleted = isDeleted,
    signatureUrl = Contacts
      )
}
