/*
 * Binds every patient id in the query to consecutive string parameters from index 1, each encoded
 * by the patient id adapter.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class LoadPatientsQueryExecuteBinder(
    private val `query`: SynchronizableQueriesImpl.LoadPatientsQuery<*>,
    private val impl: SynchronizableQueriesImpl,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        // Binding follows list order, so ids [p, q] fill parameters 1 and 2.
        query.id.forEachIndexed { index, id ->
            statement.bindString(index + 1,
                    impl.database.patientEntityAdapter.idAdapter.encode(id))
        }
    }
}
