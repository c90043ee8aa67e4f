/*
 * Binds the drug combination id, converted to Long, to parameter 1, the only parameter of the
 * existence query.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class DrugCombinationExistsQueryBinder(
    val query: StaticDataQueriesImpl.DrugCombinationExistsQuery<*>,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement): Unit {
      statement.bindLong(1, query.id.toLong())
    }
  }
