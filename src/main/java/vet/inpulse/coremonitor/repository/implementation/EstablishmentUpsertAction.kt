/*
 * Writes an Establishment's fields to the local establishment row through the connector's entity
 * queries, keyed by the entity id, when invoked with a SynchronizableQueries handle.
 */
package vet.inpulse.coremonitor.repository.implementation

import vet.inpulse.coremonitor.database.SynchronizableQueries
import vet.inpulse.coremonitor.model.Establishment
import vet.inpulse.coremonitor.model.Synchronizable

internal class EstablishmentUpsertAction(
    private val entity: Synchronizable,
    private val connector: ClientDatabaseConnector,
) : (SynchronizableQueries) -> Unit {
    override fun invoke(upsert: SynchronizableQueries) {
        // The cast throws ClassCastException unless the Synchronizable passed in is an
        // Establishment.
        val establishment = entity as Establishment
        // The id must be non-null, or the !! throws before any update runs.
        connector.dbEntities.updateEstablishment(
            name = establishment.name,
            address = establishment.address,
            cnpj = establishment.cnpj,
            legalName = establishment.legalName,
            phone = establishment.phone,
            lastModified = establishment.lastModified,
            deleted = establishment.deleted,
            logoUrl = establishment.logoUrl,
            id = entity.id!!,
        )
    }

}
