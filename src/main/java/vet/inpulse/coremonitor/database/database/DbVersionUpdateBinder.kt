/*
 * Binds a version number to parameter 1 and a version type to parameter 2; the type is encoded to
 * a string by the versionTypeAdapter of the database's dbVersionAdapter, reached through the given
 * queries.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement
import vet.inpulse.coremonitor.model.DbVersionType

internal class DbVersionUpdateBinder(
    val version: Int,
    private val queries: StaticDataQueriesImpl,
    val versionType: DbVersionType
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindLong(1, version.toLong())
        statement.bindString(2, queries.database.dbVersionAdapter.versionTypeAdapter.encode(versionType))
    }
}
