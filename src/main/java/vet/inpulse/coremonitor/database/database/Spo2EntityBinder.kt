/*
 * Fills the three parameters of an SpO2 insert when invoked with its prepared statement, using
 * values fixed at construction.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement
import java.util.UUID

// Binds timestamp, value and record id for the SpO2 insert statement.
internal class Spo2EntityBinder(
    private val timestamp: Long,
    private val value: Float,
    private val queries: RecordDataQueriesImpl,
    private val recordId: UUID
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(stmt: SqlPreparedStatement) {
    stmt.bindLong(1, timestamp)
    // The Float is widened to Double for bindDouble; a value like 97.5f converts exactly.
    stmt.bindDouble(2, value.toDouble())
    stmt.bindString(3, queries.database.spo2EntityAdapter.recordIdAdapter.encode(recordId))
  }
}
