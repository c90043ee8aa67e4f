/*
 * Encodes query.id to a string with the veterinarianEntityAdapter id adapter and binds it to the
 * statement's first parameter. SQL parameter indices start at 1, not 0.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement
import kotlin.Unit

internal class VeterinarianExistsBinder(
    private val impl: SynchronizableQueriesImpl,
    private val query: SynchronizableQueriesImpl.VeterinarianExistsQuery<*>
) : Function1<SqlPreparedStatement, Unit> {

    override fun invoke(executeQuery: SqlPreparedStatement) {
        executeQuery.bindString(1,
                impl.database.veterinarianEntityAdapter.idAdapter.encode(query.id))
    }
}
