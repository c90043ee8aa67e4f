/*
 * Binds the record id for the earliest-monitor-event-timestamp query, encoding it with the same
 * monitor event adapter the list query uses.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class LoadFirstTimestampFromEventsQueryExecute(
  private val queries: RecordDataQueriesImpl,
  private val query: RecordDataQueriesImpl.LoadFirstTimestampFromEventsQuery<*>
) : Function1<SqlPreparedStatement, Unit> {
  /**
   * Statement parameters are numbered from 1, so the encoded id goes into the first placeholder.
   */
  public override fun invoke(executeQuery: SqlPreparedStatement): Unit {
    executeQuery.bindString(1, queries.database.monitorEventEntityAdapter.recordIdAdapter.encode(query.recordId))
  }
}
