package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement
import java.util.UUID

// Binds timestamp, both temperature values and record id for the temperature insert statement.
internal class TempEntityBinder(
    private val timestamp: Long,
    private val value1: Float,
    private val value2: Float,
    private val queries: RecordDataQueriesImpl,
    private val recordId: UUID
) : Function1<SqlPreparedStatement, Unit> {
  /**
   * Parameter indexes start at 1 and must match the column order of the insert's placeholders.
   */
  override fun invoke(stmt: SqlPreparedStatement) {
    stmt.bindLong(1, timestamp)
    stmt.bindDouble(2, value1.toDouble())
    stmt.bindDouble(3, value2.toDouble())
    // The UUID is encoded through the temperature adapter's record id adapter and bound as that
    // string form.
    stmt.bindString(4, queries.database.tempEntityAdapter.recordIdAdapter.encode(recordId))
  }
}
