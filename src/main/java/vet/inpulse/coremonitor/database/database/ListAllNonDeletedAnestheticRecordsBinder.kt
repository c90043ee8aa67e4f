/*
 * Binds recordOrgId as the first parameter for listing non-deleted anesthetic records, encoding it
 * through the record entity's orgId adapter.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class ListAllNonDeletedAnestheticRecordsBinder(
    private val query: SynchronizableQueriesImpl.ListAllNonDeletedAnestheticRecordsQuery<*>,
    private val impl: SynchronizableQueriesImpl
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(executeQuery: SqlPreparedStatement) {
        // If recordOrgId is null, null is bound unencoded.
        executeQuery.bindString(1, query.recordOrgId?.let {
            impl.database.recordEntityAdapter.orgIdAdapter.encode(it) })
    }
}
