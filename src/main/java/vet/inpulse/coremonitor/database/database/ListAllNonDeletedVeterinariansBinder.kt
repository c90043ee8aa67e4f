/*
 * Binds the optional orgId for listing non-deleted veterinarians as the first parameter, encoded
 * with the veterinarian entity's orgId adapter.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class ListAllNonDeletedVeterinariansBinder(
    private val query: SynchronizableQueriesImpl.ListAllNonDeletedVeterinariansQuery<*>,
    private val impl: SynchronizableQueriesImpl
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(executeQuery: SqlPreparedStatement) {
        // When orgId is null, null is bound directly.
        executeQuery.bindString(1, query.orgId?.let {
            impl.database.veterinarianEntityAdapter.orgIdAdapter.encode(it) })
    }
}
