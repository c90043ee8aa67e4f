/*
 * Binds the record id for the earliest-HRV-timestamp query, encoding it with the same HRV adapter
 * the list query uses.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class LoadFirstTimestampFromHrvsQueryExecute(
  private val queries: RecordDataQueriesImpl,
  private val query: RecordDataQueriesImpl.LoadFirstTimestampFromHrvsQuery<*>
) : Function1<SqlPreparedStatement, Unit> {
  /**
   * Parameters are numbered from 1, so the encoded id goes into the first placeholder.
   */
  public override fun invoke(executeQuery: SqlPreparedStatement): Unit {
    executeQuery.bindString(1, queries.database.hrvEntityAdapter.recordIdAdapter.encode(query.recordId))
  }
}
