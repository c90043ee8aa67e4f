/*
 * Wraps a Synchronizable as a function that updates a Veterinarian's contact details, signature
 * URL, modification time and deletion flag through dbEntities, matched by id.
 */
package vet.inpulse.coremonitor.repository.implementation

import vet.inpulse.coremonitor.database.SynchronizableQueries
import vet.inpulse.coremonitor.model.Synchronizable
import vet.inpulse.coremonitor.model.Veterinarian

internal class UpdateVeterinarian(
    private val entity: Synchronizable,
    private val connector: ClientDatabaseConnector
) : (SynchronizableQueries) -> Unit {
    override fun invoke(queries: SynchronizableQueries) {
        with((entity as Veterinarian)) {
            // The arguments are positional, so their order must follow updateVeterinarian's
            // parameters, with id last.
            connector.dbEntities.updateVeterinarian(
                name, crmv, email, phone, lastModified, deleted, signatureUrl, id!!
            )
        }
    }
}
