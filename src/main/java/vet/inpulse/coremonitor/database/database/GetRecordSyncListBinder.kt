/*
 * Binds two parameters for the record sync list query: the optional orgId first, then the encoded
 * record type.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class GetRecordSyncListBinder(
    private val query: SynchronizableQueriesImpl.GetRecordSyncListQuery<*>,
    private val impl: SynchronizableQueriesImpl
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(executeQuery: SqlPreparedStatement) {
        // A null orgId bypasses the adapter and binds null.
        executeQuery.bindString(1, query.orgId?.let {
            impl.database.recordEntityAdapter.orgIdAdapter.encode(it) })
        // recordType is non-null here, so its encoded long is bound at index 2 on every
        // invocation.
        executeQuery.bindLong(2, impl.database.recordEntityAdapter.recordTypeAdapter.encode(query.recordType))
    }
}
