/*
 * Wraps a Synchronizable as a function that updates a Record's patient, establishment,
 * responsible, start time, deletion flag and modification time through dbEntities, matched by id.
 */
package vet.inpulse.coremonitor.repository.implementation

import vet.inpulse.coremonitor.database.SynchronizableQueries
import vet.inpulse.coremonitor.model.Record
import vet.inpulse.coremonitor.model.Synchronizable

internal class UpdateRecord(
    private val entity: Synchronizable,
    private val connector: ClientDatabaseConnector
) : (SynchronizableQueries) -> Unit {
    override fun invoke(queries: SynchronizableQueries) {
        with((entity as Record)) {
            // The arguments are positional, so their order must match updateRecord's parameters.
            connector.dbEntities.updateRecord(
                patientId, establishmentId, responsibleId, recordStart, deleted, lastModified, id!!
            )
        }
    }
}
