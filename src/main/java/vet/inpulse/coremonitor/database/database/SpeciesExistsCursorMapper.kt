/*
 * Returns column 0 as a nullable Long, so a NULL value yields null instead of throwing.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlCursor

internal object SpeciesExistsCursorMapper : (SqlCursor) -> Long? {
  override fun invoke(cursor: SqlCursor): Long? = cursor.getLong(0)
}
