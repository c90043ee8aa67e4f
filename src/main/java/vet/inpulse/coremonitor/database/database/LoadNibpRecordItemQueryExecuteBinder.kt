/*
 * Binds the query's id, encoded with the record entity's id adapter, as the only string parameter
 * of the Nibp record item query.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class LoadNibpRecordItemQueryExecuteBinder(
    private val impl: SynchronizableQueriesImpl,
    private val `query`: SynchronizableQueriesImpl.LoadNibpRecordItemQuery<*>,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(1,
                impl.database.recordEntityAdapter.idAdapter.encode(query.id))
    }
}
