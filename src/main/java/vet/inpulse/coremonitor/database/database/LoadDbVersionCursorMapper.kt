/*
 * Returns the first column as an Int, throwing if it is NULL.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlCursor

internal object LoadDbVersionCursorMapper : (SqlCursor) -> Int {
  override fun invoke(cursor: SqlCursor): Int = cursor.getLong(0)!!.toInt()
}
