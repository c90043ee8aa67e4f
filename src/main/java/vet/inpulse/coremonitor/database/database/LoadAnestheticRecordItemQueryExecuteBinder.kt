/*
 * Binds the query's id, encoded by the record entity's id adapter, as the only string parameter of
 * the anesthetic record item lookup.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class LoadAnestheticRecordItemQueryExecuteBinder(
    private val impl: SynchronizableQueriesImpl,
    private val `query`: SynchronizableQueriesImpl.LoadAnestheticRecordItemQuery<*>,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(1,
                impl.database.recordEntityAdapter.idAdapter.encode(query.id))
    }
}
