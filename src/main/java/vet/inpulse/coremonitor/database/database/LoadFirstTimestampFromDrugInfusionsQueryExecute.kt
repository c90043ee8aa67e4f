/*
 * Binds the record id for the earliest-drug-infusion-timestamp query, encoding it with the same
 * drug infusion adapter the list query uses.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class LoadFirstTimestampFromDrugInfusionsQueryExecute(
  private val queries: RecordDataQueriesImpl,
  private val query: RecordDataQueriesImpl.LoadFirstTimestampFromDrugInfusionsQuery<*>
) : Function1<SqlPreparedStatement, Unit> {
  /**
   * Statement parameters are numbered from 1, so the encoded id goes into the first placeholder.
   */
  public override fun invoke(executeQuery: SqlPreparedStatement): Unit {
    executeQuery.bindString(1, queries.database.drugInfusionEntityAdapter.recordIdAdapter.encode(query.recordId))
  }
}
