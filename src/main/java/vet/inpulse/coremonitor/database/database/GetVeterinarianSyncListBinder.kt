/*
 * Binds the veterinarian sync list query's optional orgId as the first parameter, encoding it with
 * the veterinarian entity's orgId adapter.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class GetVeterinarianSyncListBinder(
    private val query: SynchronizableQueriesImpl.GetVeterinarianSyncListQuery<*>,
    private val impl: SynchronizableQueriesImpl
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(executeQuery: SqlPreparedStatement) {
        // A null orgId is bound as null without encoding.
        executeQuery.bindString(1, query.orgId?.let {
            impl.database.veterinarianEntityAdapter.orgIdAdapter.encode(it) })
    }
}
