/*
 * Binds three parameters for loading a single stream data header: the encoded record id, the
 * stream type encoded as a Long and the raw stream id.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class StreamDataHeaderBinder(
    private val impl: RecordDataQueriesImpl,
    private val query: RecordDataQueriesImpl.LoadStreamDataHeaderQuery<*>,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(
            1,
            impl.database.streamDataHeaderEntityAdapter.recordIdAdapter.encode(query.recordId) as kotlin.String
        )
        statement.bindLong(
            2,
            impl.database.streamDataHeaderEntityAdapter.streamTypeAdapter.encode(query.streamType) as kotlin.Long
        )
        // The stream id is already a String, so it is bound directly without an adapter.
        statement.bindString(3, query.streamId)
    }
}
