/*
 * Binds the query's id, encoded through the veterinarian entity's id adapter, into string
 * parameter 1 of the prepared statement.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class LoadVeterinarianQueryExecuteBinder(
    private val impl: SynchronizableQueriesImpl,
    private val `query`: SynchronizableQueriesImpl.LoadVeterinarianQuery<*>,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(1,
                impl.database.veterinarianEntityAdapter.idAdapter.encode(query.id))
    }
}
