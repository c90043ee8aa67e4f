/*
 * Binds the record id for the earliest-PPG-pulse-timestamp query, encoding it with the same PPG
 * pulse adapter the list query uses.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class LoadFirstTimestampFromPpgPulsesQueryExecute(
  private val queries: RecordDataQueriesImpl,
  private val query: RecordDataQueriesImpl.LoadFirstTimestampFromPpgPulsesQuery<*>
) : Function1<SqlPreparedStatement, Unit> {
  /**
   * Statement parameters are numbered from 1, so the encoded id goes into the first placeholder.
   */
  public override fun invoke(executeQuery: SqlPreparedStatement): Unit {
    executeQuery.bindString(1, queries.database.ppgPulseEntityAdapter.recordIdAdapter.encode(query.recordId))
  }
}
