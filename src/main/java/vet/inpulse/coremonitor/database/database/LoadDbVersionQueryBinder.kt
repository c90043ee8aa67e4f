/*
 * Binds the requested version type as parameter 1, encoded to a string by the database's dbVersion
 * column adapter, which is reached through impl.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class LoadDbVersionQueryBinder(
    val impl: StaticDataQueriesImpl,
    val query: StaticDataQueriesImpl.LoadDbVersionQuery<*>,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement): Unit {
      statement.bindString(1, impl.database.dbVersionAdapter.versionTypeAdapter.encode(query.versionType))
    }
  }
