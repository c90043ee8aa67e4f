/*
 * Binds a breed entity's fields to the seven insert parameters in column order, with the id and
 * species id converted to Longs.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement
import vet.inpulse.coremonitor.database.BreedEntity

internal class InsertBreedBinder(
    val entity: BreedEntity,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement): Unit {
      statement.bindLong(1, entity.id.toLong())
      statement.bindLong(2, entity.speciesId.toLong())
      statement.bindString(3, entity.pt)
      statement.bindString(4, entity.en)
      statement.bindString(5, entity.es)
      statement.bindString(6, entity.rawVariants)
      // The Boolean is written as an integer, so true becomes 1 and false becomes 0.
      statement.bindLong(7, if (entity.active) 1L else 0L)
    }
  }
