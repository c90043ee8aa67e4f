/*
 * Binds recordOrgId as the first parameter for listing non-deleted NIBP records, using the shared
 * record entity orgId adapter.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class ListAllNonDeletedNibpRecordsBinder(
    private val query: SynchronizableQueriesImpl.ListAllNonDeletedNibpRecordsQuery<*>,
    private val impl: SynchronizableQueriesImpl
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(executeQuery: SqlPreparedStatement) {
        // A null recordOrgId is bound as null without encoding.
        executeQuery.bindString(1, query.recordOrgId?.let {
            impl.database.recordEntityAdapter.orgIdAdapter.encode(it) })
    }
}
