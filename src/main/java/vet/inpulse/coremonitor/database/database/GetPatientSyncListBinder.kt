/*
 * Binds the patient sync list query's optional orgId as the first parameter, encoded with the
 * patient entity's orgId adapter.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class GetPatientSyncListBinder(
    private val query: SynchronizableQueriesImpl.GetPatientSyncListQuery<*>,
    private val impl: SynchronizableQueriesImpl
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(executeQuery: SqlPreparedStatement) {
        // A null orgId skips encoding and binds null.
        executeQuery.bindString(1, query.orgId?.let {
            impl.database.patientEntityAdapter.orgIdAdapter.encode(it) })
    }
}
