/*
 * Builds a GetEstablishmentSyncList from an id and a version; its shape matches the mapper that
 * EstablishmentSyncListRowMapper accepts.
 */
package vet.inpulse.coremonitor.database.database

import java.util.UUID
import vet.inpulse.coremonitor.database.GetEstablishmentSyncList

class EstablishmentSyncListFactory : (UUID, Long) -> GetEstablishmentSyncList {

    override fun invoke(id: UUID, version: Long) = GetEstablishmentSyncList(id, version)
}
