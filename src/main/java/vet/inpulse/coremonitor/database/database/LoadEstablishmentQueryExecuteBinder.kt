/*
 * Binds the query's id, encoded through the establishment entity's id adapter, as string parameter
 * 1 of the prepared statement.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class LoadEstablishmentQueryExecuteBinder(
    private val impl: SynchronizableQueriesImpl,
    private val `query`: SynchronizableQueriesImpl.LoadEstablishmentQuery<*>,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(1,
                impl.database.establishmentEntityAdapter.idAdapter.encode(query.id))
    }
}
