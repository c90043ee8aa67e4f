/*
 * Encodes the query's id with the establishment entity's id adapter and binds it as the first
 * parameter of the existence check statement.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class EstablishmentExistsBinder(
    private val impl: SynchronizableQueriesImpl,
    private val query: SynchronizableQueriesImpl.EstablishmentExistsQuery<*>
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(executeQuery: SqlPreparedStatement) {
        executeQuery.bindString(1, impl.database.establishmentEntityAdapter.idAdapter.encode(query.id))
    }
}
