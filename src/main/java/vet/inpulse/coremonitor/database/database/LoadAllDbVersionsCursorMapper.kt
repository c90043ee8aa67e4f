/*
 * Maps a row of the all-versions query to a DbVersion. The mapper receives an already decoded
 * version type and an Int version number.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlCursor
import vet.inpulse.coremonitor.database.DbVersion
import vet.inpulse.coremonitor.model.DbVersionType

internal class LoadAllDbVersionsCursorMapper(
  private val mapper: (
    versionType: DbVersionType,
    versionNumber: Int,
  ) -> DbVersion,
  private val impl: StaticDataQueriesImpl,
) : (SqlCursor) -> DbVersion {
  /**
   * The text in column 0 is turned into a DbVersionType by the dbVersionAdapter reached through
   * impl.database. Both columns are forced non-null with !!.
   */
  override fun invoke(cursor: SqlCursor): DbVersion = mapper(
    impl.database.dbVersionAdapter.versionTypeAdapter.decode(cursor.getString(0)!!),
    cursor.getLong(1)!!.toInt()
  )
}
