/*
 * Binds the optional orgId for loading all patients as the first parameter, encoded with the
 * patient entity's orgId adapter.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class LoadAllPatientsBinder(
    private val query: SynchronizableQueriesImpl.LoadAllPatientsQuery<*>,
    private val impl: SynchronizableQueriesImpl
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(executeQuery: SqlPreparedStatement) {
        // A null orgId binds null unencoded.
        executeQuery.bindString(1, query.orgId?.let {
            impl.database.patientEntityAdapter.orgIdAdapter.encode(it) })
    }
}
