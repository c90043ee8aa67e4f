/*
 * Binds the optional orgId for loading all NIBP records as the first parameter, encoded with the
 * record entity's orgId adapter.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class LoadAllNibpRecordsBinder(
    private val query: SynchronizableQueriesImpl.LoadAllNibpRecordsQuery<*>,
    private val impl: SynchronizableQueriesImpl
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(executeQuery: SqlPreparedStatement) {
        // A null orgId binds null unencoded.
        executeQuery.bindString(1, query.orgId?.let {
            impl.database.recordEntityAdapter.orgIdAdapter.encode(it) })
    }
}
