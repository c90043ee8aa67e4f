/*
 * Binds an HRV query's record id into a prepared statement, encoding it first with the HRV table's
 * record id adapter.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class LoadAllHrvEntitiesFromRecordQueryExecute(
  private val queries: RecordDataQueriesImpl,
  private val query: RecordDataQueriesImpl.LoadAllHrvEntitiesFromRecordQuery<*>
) : Function1<SqlPreparedStatement, Unit> {
  /**
   * Parameters are numbered from 1, so the encoded id goes into the first placeholder.
   */
  public override fun invoke(executeQuery: SqlPreparedStatement): Unit {
    executeQuery.bindString(1, queries.database.hrvEntityAdapter.recordIdAdapter.encode(query.recordId))
  }
}
