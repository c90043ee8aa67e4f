/*
 * Binds a drug infusion query's record id into a prepared statement, encoding it first with the
 * drug infusion table's record id adapter.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class LoadAllDrugInfusionsFromRecordQueryExecute(
  private val queries: RecordDataQueriesImpl,
  private val query: RecordDataQueriesImpl.LoadAllDrugInfusionsFromRecordQuery<*>
) : Function1<SqlPreparedStatement, Unit> {
  /**
   * Statement parameters are numbered from 1, so the encoded id goes into the first placeholder.
   */
  public override fun invoke(executeQuery: SqlPreparedStatement): Unit {
    executeQuery.bindString(1, queries.database.drugInfusionEntityAdapter.recordIdAdapter.encode(query.recordId))
  }
}
