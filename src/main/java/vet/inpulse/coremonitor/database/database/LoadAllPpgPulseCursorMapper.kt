/*
 * Returns column 0 of each cursor row as a Long and throws if that column is null.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlCursor

internal object LoadAllPpgPulseCursorMapper : Function1<SqlCursor, Long> {
	override fun invoke(cursor: SqlCursor): Long = cursor.getLong(0)!!
}
