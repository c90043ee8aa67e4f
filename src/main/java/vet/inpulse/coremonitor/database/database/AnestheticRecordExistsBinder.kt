/*
 * Encodes the query's id through the anesthetic record entity's id adapter and binds the result as
 * the first statement parameter when invoked.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class AnestheticRecordExistsBinder(
    private val impl: SynchronizableQueriesImpl,
    private val query: SynchronizableQueriesImpl.AnestheticRecordExistsQuery<*>
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(executeQuery: SqlPreparedStatement) {
        executeQuery.bindString(1, impl.database.anestheticRecordEntityAdapter.idAdapter.encode(query.id))
    }
}
