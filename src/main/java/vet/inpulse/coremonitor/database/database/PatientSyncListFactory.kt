/*
 * Builds a GetPatientSyncList from an id and a version; its shape matches the mapper that
 * PatientSyncListRowMapper accepts.
 */
package vet.inpulse.coremonitor.database.database

import java.util.UUID
import vet.inpulse.coremonitor.database.GetPatientSyncList

class PatientSyncListFactory : (UUID, Long) -> GetPatientSyncList {

    override fun invoke(id: UUID, version: Long) = GetPatientSyncList(id, version)
}
