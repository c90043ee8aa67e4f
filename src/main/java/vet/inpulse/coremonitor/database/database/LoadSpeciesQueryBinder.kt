/*
 * Binds the species id, converted to Long, as the only parameter of the single species lookup.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class LoadSpeciesQueryBinder(
    val query: StaticDataQueriesImpl.LoadSpeciesQuery<*>,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement): Unit {
      statement.bindLong(1, query.id.toLong())
    }
  }
