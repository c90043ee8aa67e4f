/*
 * Binds the query's id, encoded through the anesthetic record entity's id adapter, into string
 * parameter 1 of the prepared statement when invoked.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class LoadAnestheticRecordQueryExecuteBinder(
    private val impl: SynchronizableQueriesImpl,
    private val `query`: SynchronizableQueriesImpl.LoadAnestheticRecordQuery<*>,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(1,
                impl.database.anestheticRecordEntityAdapter.idAdapter.encode(query.id))
    }
}
