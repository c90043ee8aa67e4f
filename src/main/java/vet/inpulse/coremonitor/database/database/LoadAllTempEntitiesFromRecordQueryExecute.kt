/*
 * Binds a temperature query's record id into a prepared statement, encoding it with the
 * temperature table's record id adapter.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class LoadAllTempEntitiesFromRecordQueryExecute(
  private val queries: RecordDataQueriesImpl,
  private val query: RecordDataQueriesImpl.LoadAllTempEntitiesFromRecordQuery<*>
) : Function1<SqlPreparedStatement, Unit> {
  /**
   * Parameters are numbered from 1, so the encoded id goes into the first placeholder.
   */
  public override fun invoke(executeQuery: SqlPreparedStatement): Unit {
    executeQuery.bindString(1, queries.database.tempEntityAdapter.recordIdAdapter.encode(query.recordId))
  }
}
