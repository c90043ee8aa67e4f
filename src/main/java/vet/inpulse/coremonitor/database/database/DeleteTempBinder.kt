/*
 * Binds a temperature delete statement's timestamp and record id, binding the id through the
 * temperature entity's adapter.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement
import java.util.UUID

internal class DeleteTempBinder(
    private val timestamp: Long,
    private val impl: RecordDataQueriesImpl,
    private val recordId: UUID,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindLong(1, timestamp)
        // The index 2 placeholder receives the adapter's String output for the UUID.
        statement.bindString(2, impl.database.tempEntityAdapter.recordIdAdapter.encode(recordId) as kotlin.String)
    }
}
