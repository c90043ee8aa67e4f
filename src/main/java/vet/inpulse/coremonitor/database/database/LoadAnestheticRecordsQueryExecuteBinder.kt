/*
 * Binds each anesthetic record id from the query to consecutive string parameters, each encoded by
 * the anesthetic record entity's id adapter.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class LoadAnestheticRecordsQueryExecuteBinder(
    private val `query`: SynchronizableQueriesImpl.LoadAnestheticRecordsQuery<*>,
    private val impl: SynchronizableQueriesImpl,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        // Parameters are 1-based, so ids [a, b] bind to parameters 1 and 2.
        query.id.forEachIndexed { index, id ->
            statement.bindString(index + 1,
                    impl.database.anestheticRecordEntityAdapter.idAdapter.encode(id))
        }
    }
}
