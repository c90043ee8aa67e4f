/*
 * Returns the first column of the current row as a nullable Long.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlCursor

internal object FirstTimestampFromSpo2Reader : Function1<SqlCursor, Long?> {
  override fun invoke(cursor: SqlCursor): Long? = cursor.getLong(0)
}
