/*
 * Supplies an SpO2 delete statement with a raw timestamp and a record id encoded for the SpO2
 * table.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement
import java.util.UUID

internal class DeleteSpo2Binder(
    private val timestamp: Long,
    private val impl: RecordDataQueriesImpl,
    private val recordId: UUID,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindLong(1, timestamp)
        // The UUID goes through the SpO2 entity's record id adapter, and the result is cast to
        // String.
        statement.bindString(2, impl.database.spo2EntityAdapter.recordIdAdapter.encode(recordId) as kotlin.String)
    }
}
