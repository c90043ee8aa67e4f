/*
 * Fills an NIBP result delete statement with a timestamp at index 1 and the encoded record id at
 * index 2.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement
import java.util.UUID

internal class DeleteNibpResultBinder(
    private val timestamp: Long,
    private val impl: RecordDataQueriesImpl,
    private val recordId: UUID,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindLong(1, timestamp)
        // The record id is encoded with the NIBP result entity's adapter, matching how that table
        // stores the id as a string.
        statement.bindString(2, impl.database.nibpResultEntityAdapter.recordIdAdapter.encode(recordId) as kotlin.String)
    }
}
