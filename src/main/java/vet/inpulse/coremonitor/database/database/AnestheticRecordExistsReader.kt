/*
 * Reads column 0 of the current cursor row as a nullable Long, with no conversion.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlCursor

object AnestheticRecordExistsReader : Function1<SqlCursor, Long?> {

    override fun invoke(cursor: SqlCursor): Long? = cursor.getLong(0)
}
