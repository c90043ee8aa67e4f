/*
 * Binds the record id of the query for the first temperature timestamp, encoding it with the
 * temperature entity's record id adapter.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class TempFirstTimestampBinder(
    private val impl: RecordDataQueriesImpl,
    private val query: RecordDataQueriesImpl.LoadFirstTimestampFromTemperaturesQuery<*>,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(1, impl.database.tempEntityAdapter.recordIdAdapter.encode(query.recordId) as kotlin.String)
    }
}
