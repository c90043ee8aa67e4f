/*
 * Binds every id in the query to successive string parameters starting at index 1, each encoded
 * through the establishment id adapter.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class LoadEstablishmentsQueryExecuteBinder(
    private val `query`: SynchronizableQueriesImpl.LoadEstablishmentsQuery<*>,
    private val impl: SynchronizableQueriesImpl,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        // An empty id list binds no parameter at all.
        query.id.forEachIndexed { index, id ->
            statement.bindString(index + 1,
                    impl.database.establishmentEntityAdapter.idAdapter.encode(id))
        }
    }
}
