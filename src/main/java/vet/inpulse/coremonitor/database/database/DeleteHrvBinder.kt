/*
 * Supplies the two parameters of an HRV delete statement, a raw timestamp followed by the record
 * id.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement
import java.util.UUID

internal class DeleteHrvBinder(
    private val timestamp: Long,
    private val impl: RecordDataQueriesImpl,
    private val recordId: UUID,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        // The timestamp goes in unchanged because it needs no adapter.
        statement.bindLong(1, timestamp)
        // The UUID passes through the HRV entity's record id adapter, and the result is cast to
        // String.
        statement.bindString(2, impl.database.hrvEntityAdapter.recordIdAdapter.encode(recordId) as kotlin.String)
    }
}
