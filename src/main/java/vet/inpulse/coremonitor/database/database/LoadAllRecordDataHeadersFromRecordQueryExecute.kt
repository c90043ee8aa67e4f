/*
 * Binds a record data header query's record id into a prepared statement, encoding it with the
 * record data header table's adapter.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class LoadAllRecordDataHeadersFromRecordQueryExecute(
  private val queries: RecordDataQueriesImpl,
  private val query: RecordDataQueriesImpl.LoadAllRecordDataHeadersFromRecordQuery<*>
) : Function1<SqlPreparedStatement, Unit> {
  /**
   * Statement parameters are numbered from 1, so the encoded id goes into the first placeholder.
   */
  public override fun invoke(executeQuery: SqlPreparedStatement): Unit {
    executeQuery.bindString(1, queries.database.recordDataHeaderEntityAdapter.recordIdAdapter.encode(query.recordId))
  }
}
