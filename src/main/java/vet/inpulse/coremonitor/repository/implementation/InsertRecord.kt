/*
 * Wraps a Synchronizable as a function that inserts it as a record row, tagged with the
 * connector's organization id as read at invoke time.
 */
package vet.inpulse.coremonitor.repository.implementation

import vet.inpulse.coremonitor.database.SynchronizableQueries
import vet.inpulse.coremonitor.model.Record
import vet.inpulse.coremonitor.model.Synchronizable
import vet.inpulse.coremonitor.repository.toDbEntity

internal class InsertRecord(
    private val entity: Synchronizable,
    private val connector: ClientDatabaseConnector
) : (SynchronizableQueries) -> Unit {
    override fun invoke(queries: SynchronizableQueries) {
        // The cast throws ClassCastException unless the entity is a Record.
        queries.insertRecord((entity as Record).toDbEntity(orgId = connector.currentOrgId))
    }
}
