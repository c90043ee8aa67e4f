/*
 * Builds a GetRecordSyncList from an id and a version; its shape matches the mapper that
 * RecordSyncListRowMapper accepts.
 */
package vet.inpulse.coremonitor.database.database

import java.util.UUID
import vet.inpulse.coremonitor.database.GetRecordSyncList

class RecordSyncListFactory : (UUID, Long) -> GetRecordSyncList {

    override fun invoke(id: UUID, version: Long) = GetRecordSyncList(id, version)
}
