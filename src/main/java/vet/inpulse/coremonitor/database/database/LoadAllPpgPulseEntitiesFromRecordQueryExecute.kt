/*
 * Binds a PPG pulse query's record id into a prepared statement, encoding it first with the PPG
 * pulse table's record id adapter.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class LoadAllPpgPulseEntitiesFromRecordQueryExecute(
  private val queries: RecordDataQueriesImpl,
  private val query: RecordDataQueriesImpl.LoadAllPpgPulseEntitiesFromRecordQuery<*>
) : Function1<SqlPreparedStatement, Unit> {
  /**
   * Statement parameters are numbered from 1, so the encoded id goes into the first placeholder.
   */
  public override fun invoke(executeQuery: SqlPreparedStatement): Unit {
    executeQuery.bindString(1, queries.database.ppgPulseEntityAdapter.recordIdAdapter.encode(query.recordId))
  }
}
