/*
 * Binds the query's id, encoded through the patient entity's id adapter, into string parameter 1
 * of the prepared statement.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class LoadPatientQueryExecuteBinder(
    private val impl: SynchronizableQueriesImpl,
    private val `query`: SynchronizableQueriesImpl.LoadPatientQuery<*>,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(1,
                impl.database.patientEntityAdapter.idAdapter.encode(query.id))
    }
}
