/*
 * Binds the parameters for loading one NIBP result: the encoded record id first, then the
 * timestamp taken from the query.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class NibpResultBinder(
    private val impl: RecordDataQueriesImpl,
    private val query: RecordDataQueriesImpl.LoadNibpResultQuery<*>,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(1, impl.database.nibpResultEntityAdapter.recordIdAdapter.encode(query.recordId) as kotlin.String)
        // The timestamp goes second and raw, so the SQL's placeholder order must be record id,
        // then timestamp.
        statement.bindLong(2, query.timestamp)
    }
}
