/*
 * Binds each Nibp record id from the query to parameter index + 1, encoded by the Nibp record
 * entity's id adapter.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class LoadNibpRecordsQueryExecuteBinder(
    private val `query`: SynchronizableQueriesImpl.LoadNibpRecordsQuery<*>,
    private val impl: SynchronizableQueriesImpl,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        // For three ids, parameters 1, 2 and 3 are bound in list order.
        query.id.forEachIndexed { index, id ->
            statement.bindString(index + 1,
                    impl.database.nibpRecordEntityAdapter.idAdapter.encode(id))
        }
    }
}
