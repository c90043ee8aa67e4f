/*
 * Binds the optional orgId of the establishment sync list query as the first statement parameter,
 * encoding it with the establishment orgId adapter.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class GetEstablishmentSyncListBinder(
    private val query: SynchronizableQueriesImpl.GetEstablishmentSyncListQuery<*>,
    private val impl: SynchronizableQueriesImpl
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(executeQuery: SqlPreparedStatement) {
        // When orgId is null the adapter is skipped and null is bound.
        executeQuery.bindString(1, query.orgId?.let {
            impl.database.establishmentEntityAdapter.orgIdAdapter.encode(it) })
    }
}
