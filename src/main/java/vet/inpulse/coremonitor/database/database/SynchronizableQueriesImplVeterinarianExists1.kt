/*
 * Reads the first column of a result row as a Long, yielding null when that column is NULL.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlCursor

internal class SynchronizableQueriesImplVeterinarianExists1 : Function1<SqlCursor, Long?> {
  override fun invoke(cursor: SqlCursor): Long? = cursor.getLong(0)
}
