/*
 * Passes a row's timestamp and column 1 to mapper, narrowing the stored double to Float, which can
 * lose precision; null columns throw.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlCursor

internal class LoadAllSpo2CursorMapper<T : Any>(
  private val mapper: (
    timestamp: Long,
    leveO2: Float
  ) -> T
) : Function1<SqlCursor, T> {
  override fun invoke(cursor: SqlCursor): T = mapper(
    cursor.getLong(0)!!,
    cursor.getDouble(1)!!.toFloat()
  )
}
