/*
 * Binds the org id for the query that lists stream data headers to upload; the org id adapter
 * comes from the record entity.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class StreamDataHeadersToUploadBinder(
    private val query: RecordDataQueriesImpl.LoadStreamDataHeadersToUploadQuery<*>,
    private val impl: RecordDataQueriesImpl,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        // When orgId is null, encoding is skipped and index 1 is bound as SQL NULL; otherwise the
        // adapter's String is bound.
        statement.bindString(1,
        query.orgId?.let { impl.database.recordEntityAdapter.orgIdAdapter.encode(it) as kotlin.String })
    }
}
