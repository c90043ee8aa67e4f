/*
 * Reads column 0 of the current row as a Long, yielding null for NULL.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlCursor

internal object RecordExistsCursorMapper : Function1<SqlCursor, Long?> {
  public override fun invoke(cursor: SqlCursor): Long? = cursor.getLong(0)
}
