/*
 * Binds record id and stream type for listing stream data headers, encoding the stream type
 * through its adapter.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class StreamDataHeadersBinder(
    private val impl: RecordDataQueriesImpl,
    private val query: RecordDataQueriesImpl.LoadStreamDataHeadersFromRecordAndTypeQuery<*>,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(
            1,
            impl.database.streamDataHeaderEntityAdapter.recordIdAdapter.encode(query.recordId) as kotlin.String
        )
        // The stream type adapter output is cast to Long, so a stream type filter compares against
        // stored numbers.
        statement.bindLong(
            2,
            impl.database.streamDataHeaderEntityAdapter.streamTypeAdapter.encode(query.streamType) as kotlin.Long
        )
    }
}
