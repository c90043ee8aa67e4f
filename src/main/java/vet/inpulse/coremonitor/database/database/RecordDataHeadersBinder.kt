/*
 * Binds a record data header lookup by record and type, putting both values through adapters.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class RecordDataHeadersBinder(
    private val impl: RecordDataQueriesImpl,
    private val query: RecordDataQueriesImpl.LoadRecordDataHeadersFromRecordAndTypeQuery<*>,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        // Index 1 receives the record id as a String.
        statement.bindString(
            1,
            impl.database.recordDataHeaderEntityAdapter.recordIdAdapter.encode(query.recordId) as kotlin.String
        )
        // recordDataType is converted by its adapter to a Long, so the column holds a number
        // rather than the Kotlin value.
        statement.bindLong(
            2,
            impl.database.recordDataHeaderEntityAdapter.recordDataTypeAdapter.encode(query.recordDataType) as kotlin.Long
        )
    }
}
