/*
 * Binds the query's optional organization id as the first statement parameter, encoding it with
 * the record table's org id adapter when present.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class LoadAllRecordDataHeadersQueryExecute(
  public val query: RecordDataQueriesImpl.LoadAllRecordDataHeadersQuery<*>,
  public val queries: RecordDataQueriesImpl,
) : Function1<SqlPreparedStatement, Unit> {
  /**
   * The query and the database adapters are reached through the two public fields, which are read
   * each time this runs.
   */
  public override fun invoke(executeQuery: SqlPreparedStatement): Unit {
    // Copying to a local lets the null check and the encode call use one value, so the compiler
    // can smart-cast it.
    val orgId = query.orgId
    // A missing organization id is bound as SQL NULL
    executeQuery.bindString(1, if (orgId != null) queries.database.recordEntityAdapter.orgIdAdapter.encode(orgId) else null)
  }
}
