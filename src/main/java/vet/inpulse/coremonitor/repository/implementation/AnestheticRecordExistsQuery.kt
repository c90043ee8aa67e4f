/*
 * Wraps a Synchronizable as a function that builds the anesthetic-record existence query from its
 * id; a null id throws NullPointerException.
 */
package vet.inpulse.coremonitor.repository.implementation

import com.squareup.sqldelight.Query

import vet.inpulse.coremonitor.database.SynchronizableQueries
import vet.inpulse.coremonitor.model.Synchronizable

internal class AnestheticRecordExistsQuery(private val entity: Synchronizable) : (SynchronizableQueries) -> Query<Long> {
    override fun invoke(queries: SynchronizableQueries) = queries.anestheticRecordExists(id = entity.id!!)
}
