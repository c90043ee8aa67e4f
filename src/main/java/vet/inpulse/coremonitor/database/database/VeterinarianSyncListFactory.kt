/*
 * Builds a GetVeterinarianSyncList from an id and a version; its shape matches the mapper that
 * VeterinarianSyncListRowMapper accepts.
 */
package vet.inpulse.coremonitor.database.database

import java.util.UUID
import vet.inpulse.coremonitor.database.GetVeterinarianSyncList

class VeterinarianSyncListFactory : (UUID, Long) -> GetVeterinarianSyncList {

    override fun invoke(id: UUID, version: Long) = GetVeterinarianSyncList(id, version)
}
