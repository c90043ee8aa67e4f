package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement
import java.util.UUID

// Binds the deleted flag (as 1/0), record id and timestamp for the NIBP delete-status update.
internal class NibpDeleteStatusBinder(
    private val deleted: Boolean,
    private val queries: RecordDataQueriesImpl,
    private val recordId: UUID,
    private val timestamp: Long
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(stmt: SqlPreparedStatement) {
    // Stored as an integer flag since the statement takes no booleans: true binds 1, false binds
    // 0.
    stmt.bindLong(1, if (deleted) 1L else 0L)
    // Index 2 is the record id and index 3 the timestamp; this order must match the update's
    // placeholders.
    stmt.bindString(2,
        queries.database.nibpResultEntityAdapter.recordIdAdapter.encode(recordId))
    stmt.bindLong(3, timestamp)
  }
}
