/*
 * Binds the breed id, converted to Long, as the only parameter of the single breed lookup.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class LoadBreedQueryBinder(
    val query: StaticDataQueriesImpl.LoadBreedQuery<*>,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement): Unit {
      statement.bindLong(1, query.id.toLong())
    }
  }
