/*
 * Binds a timestamp and an encoded record id to the first two parameters of a prepared statement
 * when invoked.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement
import java.util.UUID

internal class PpgPulseEntityBinder(
  private val timestamp: Long,
  private val impl: RecordDataQueriesImpl,
  private val recordId: UUID
) : Function1<SqlPreparedStatement, Unit> {
  public override fun invoke(statement: SqlPreparedStatement) {
    statement.bindLong(1, timestamp)
    // The id is encoded by the ppg pulse entity adapter, so the bound text matches the stored
    // column.
    statement.bindString(2, impl.database.ppgPulseEntityAdapter.recordIdAdapter.encode(recordId))
  }
}
