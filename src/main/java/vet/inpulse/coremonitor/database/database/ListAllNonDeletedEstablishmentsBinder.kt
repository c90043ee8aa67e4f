/*
 * Binds the optional orgId for listing non-deleted establishments as the first parameter, encoded
 * with the establishment orgId adapter.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class ListAllNonDeletedEstablishmentsBinder(
    private val query: SynchronizableQueriesImpl.ListAllNonDeletedEstablishmentsQuery<*>,
    private val impl: SynchronizableQueriesImpl
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(executeQuery: SqlPreparedStatement) {
        // A null orgId skips the adapter and binds null.
        executeQuery.bindString(1, query.orgId?.let {
            impl.database.establishmentEntityAdapter.orgIdAdapter.encode(it) })
    }
}
