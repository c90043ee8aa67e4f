/*
 * Binds a species entity to the four insert parameters: the id converted to Long, then the pt, en
 * and es names in that order.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement
import vet.inpulse.coremonitor.database.SpeciesEntity

internal class InsertSpeciesBinder(
    val entity: SpeciesEntity,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement): Unit {
      statement.bindLong(1, entity.id.toLong())
      statement.bindString(2, entity.pt)
      statement.bindString(3, entity.en)
      statement.bindString(4, entity.es)
    }
  }
