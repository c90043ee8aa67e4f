/*
 * Turns the current row of a SqlCursor into a value of the caller's type. It reads fifteen columns
 * by position and passes them, in order, to the mapper given at construction.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlCursor
import java.util.UUID

internal class NibpResultsCursorMapper<out T : Any>(
  private val mapper: (
    id: UUID,
    error: Int,
    sys: Int,
    dia: Int,
    timestamp: Long,
    pr: Int,
    map: Int,
    mapError: Int,
    dia_strong: Int,
    mapError_strong: Int,
    eqf: Int,
    ai_eqf: Int,
    ai_risk: Int,
    ai_analysed: kotlin.Boolean,
    offsetInRecord: Int?
  ) -> T,
  private val impl: RecordDataQueriesImpl
) : Function1<SqlCursor, T> {
  /**
   * Columns are read by index 0 to 14, so the query must select them in this order. Column 0 is
   * decoded to a UUID through the record-id adapter. Long columns are narrowed with toInt, which
   * wraps values outside Int range. Column 13 is true only when it equals 1. Column 14 may be null
   * and stays null. A null in any other column throws.
   */
  public override fun invoke(cursor: SqlCursor): T = mapper(
    cursor.getString(0)!!.let{ impl.database.nibpResultEntityAdapter.recordIdAdapter.decode(it) },
    cursor.getLong(1)!!.toInt(),
    cursor.getLong(2)!!.toInt(),
    cursor.getLong(3)!!.toInt(),
    cursor.getLong(4)!!,
    cursor.getLong(5)!!.toInt(),
    cursor.getLong(6)!!.toInt(),
    cursor.getLong(7)!!.toInt(),
    cursor.getLong(8)!!.toInt(),
    cursor.getLong(9)!!.toInt(),
    cursor.getLong(10)!!.toInt(),
    cursor.getLong(11)!!.toInt(),
    cursor.getLong(12)!!.toInt(),
    cursor.getLong(13)!! == 1L,
    cursor.getLong(14)?.toInt()
  )
}
