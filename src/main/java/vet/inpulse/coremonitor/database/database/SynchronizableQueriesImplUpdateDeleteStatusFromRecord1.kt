/*
 * Fills the three placeholders of a statement that changes one record's deleted flag and
 * last-modified time; indexes start at 1.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement
import java.util.UUID

internal class SynchronizableQueriesImplUpdateDeleteStatusFromRecord1(
  private val deleted: Boolean,
  private val lastModified: Long,
  private val queries: SynchronizableQueriesImpl,
  private val id: UUID
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(execute: SqlPreparedStatement) {
    execute.bindLong(1, if (deleted) 1L else 0L)
    execute.bindLong(2, lastModified)
    // The id goes through the record id adapter, and the encoded value is cast to String before
    // binding at index 3.
    execute.bindString(3, queries.database.recordEntityAdapter.idAdapter.encode(id) as String)
  }
}
