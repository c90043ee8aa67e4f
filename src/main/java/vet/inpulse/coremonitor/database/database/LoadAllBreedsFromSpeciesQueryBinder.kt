/*
 * Binds the species id, converted to Long, as the only parameter of the query that loads all
 * breeds of one species.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class LoadAllBreedsFromSpeciesQueryBinder(
    val query: StaticDataQueriesImpl.LoadAllBreedsFromSpeciesQuery<*>,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement): Unit {
      statement.bindLong(1, query.speciesId.toLong())
    }
  }
