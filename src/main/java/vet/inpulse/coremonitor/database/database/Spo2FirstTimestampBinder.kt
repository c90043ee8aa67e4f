/*
 * Binds the record id of the query for the first SpO2 timestamp, using the SpO2 entity's record id
 * adapter to produce the stored string.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class Spo2FirstTimestampBinder(
    private val impl: RecordDataQueriesImpl,
    private val query: RecordDataQueriesImpl.LoadFirstTimestampFromSpo2Query<*>,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(1, impl.database.spo2EntityAdapter.recordIdAdapter.encode(query.recordId) as kotlin.String)
    }
}
