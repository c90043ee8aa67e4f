/*
 * Wraps a Synchronizable as a function that inserts it as a patient row, tagged with the
 * connector's organization id as read at invoke time.
 */
package vet.inpulse.coremonitor.repository.implementation

import vet.inpulse.coremonitor.database.SynchronizableQueries
import vet.inpulse.coremonitor.model.Patient
import vet.inpulse.coremonitor.model.Synchronizable
import vet.inpulse.coremonitor.repository.toDbEntity

internal class InsertPatient(
    private val entity: Synchronizable,
    private val connector: ClientDatabaseConnector
) : (SynchronizableQueries) -> Unit {
    override fun invoke(queries: SynchronizableQueries) {
        // The cast throws ClassCastException unless the entity is a Patient.
        queries.insertPatient((entity as Patient).toDbEntity(orgId = connector.currentOrgId))

    }
}
