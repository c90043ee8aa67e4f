/*
 * Binds the query's patientId, encoded by the patient entity's id adapter, as string parameter 1
 * of the patient item query.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class LoadPatientItemQueryExecuteBinder(
    private val impl: SynchronizableQueriesImpl,
    private val `query`: SynchronizableQueriesImpl.LoadPatientItemQuery<*>,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(1,
                impl.database.patientEntityAdapter.idAdapter.encode(query.patientId))
    }
}
