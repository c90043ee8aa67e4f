/*
 * Returns each cursor row's column 0 as a Long and throws when it is null.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlCursor

internal object LoadAllHrvEntitiesCursorMapper : Function1<SqlCursor, Long> {
	override fun invoke(cursor: SqlCursor): Long = cursor.getLong(0)!!
}
