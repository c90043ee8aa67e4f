/*
 * Binds each veterinarian id in the query to string parameter index + 1, encoded by the
 * veterinarian entity's id adapter.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class LoadVeterinariansQueryExecuteBinder(
    private val `query`: SynchronizableQueriesImpl.LoadVeterinariansQuery<*>,
    private val impl: SynchronizableQueriesImpl,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        // An empty list binds nothing, and two ids bind parameters 1 and 2.
        query.id.forEachIndexed { index, id ->
            statement.bindString(index + 1,
                    impl.database.veterinarianEntityAdapter.idAdapter.encode(id))
        }
    }
}
