/*
 * Wraps a Synchronizable as a function that writes a Patient's descriptive fields, deletion flag
 * and modification time through the connector's dbEntities, matched by id.
 */
package vet.inpulse.coremonitor.repository.implementation

import vet.inpulse.coremonitor.database.SynchronizableQueries
import vet.inpulse.coremonitor.model.Patient
import vet.inpulse.coremonitor.model.Synchronizable

internal class UpdatePatient(
    private val entity: Synchronizable,
    private val connector: ClientDatabaseConnector
) : (SynchronizableQueries) -> Unit {
    override fun invoke(queries: SynchronizableQueries) {
        with((entity as Patient)) {
            // Named arguments keep same-typed fields from swapping if the generated parameter
            // order changes. A null id or a non-Patient entity throws.
            connector.dbEntities.updatePatient(
                name = name,
                ownerName = ownerName,
                gender = gender,
                speciesId = speciesId,
                breedId = breedId,
                birthDate = birthDate,
                weight = weight,
                lastModified = lastModified,
                deleted = deleted,
                id = id!!
            )
        }
    }
}
