/*
 * Reads column 0 of a drug combination existence row as a nullable Long.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlCursor

internal object DrugCombinationExistsMapper : (SqlCursor) -> Long? {
    override fun invoke(cursor: SqlCursor): Long? = cursor.getLong(0)
  }
