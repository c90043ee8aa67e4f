/*
 * Reads column 0 of the current row as a Long, and throws if that column is null.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlCursor

internal object TimestampFromNibpResultsCursorReader : Function1<SqlCursor, Long> {
  override fun invoke(cursor: SqlCursor): Long = cursor.getLong(0)!!
}
