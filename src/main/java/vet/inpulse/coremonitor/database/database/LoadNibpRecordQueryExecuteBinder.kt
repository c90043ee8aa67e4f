/*
 * Binds the query's id, encoded through the Nibp record entity's id adapter, into string parameter
 * 1 when invoked.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class LoadNibpRecordQueryExecuteBinder(
    private val impl: SynchronizableQueriesImpl,
    private val `query`: SynchronizableQueriesImpl.LoadNibpRecordQuery<*>,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(1,
                impl.database.nibpRecordEntityAdapter.idAdapter.encode(query.id))
    }
}
