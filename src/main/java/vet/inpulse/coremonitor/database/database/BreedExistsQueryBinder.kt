/*
 * Binds the breed id, converted to Long, as the only parameter of the breed existence query.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class BreedExistsQueryBinder(
    val query: StaticDataQueriesImpl.BreedExistsQuery<*>,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement): Unit {
      statement.bindLong(1, query.id.toLong())
    }
  }
