/*
 * Binds the species id, converted to Long, to parameter 1, the only parameter of the species
 * existence query.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class SpeciesExistsQueryBinder(
    val query: StaticDataQueriesImpl.SpeciesExistsQuery<*>,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement): Unit {
      statement.bindLong(1, query.id.toLong())
    }
  }
