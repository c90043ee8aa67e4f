/*
 * Binds the query's id, encoded with the record entity's id adapter, as string parameter 1 of the
 * record start query.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class LoadRecordStartQueryExecuteBinder(
    private val impl: SynchronizableQueriesImpl,
    private val `query`: SynchronizableQueriesImpl.LoadRecordStartQuery<*>,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(1,
                impl.database.recordEntityAdapter.idAdapter.encode(query.id))
    }
}
