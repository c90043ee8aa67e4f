/*
 * Builds a caller-chosen R from one fifteen-column cursor row, decoding column 0 to a UUID through
 * the database's NIBP adapter and passing every column to mapper in order.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlCursor
import java.util.UUID

internal class NibpResultCursorMapper<out R : Any>(
  private val mapper: (
    recordId: UUID,
    id: Int,
    code: Int,
    status: Int,
    timestamp: Long,
    measurementResult: Int,
    low: Int,
    high: Int,
    mean: Int,
    pulseRate: Int,
    systole: Int,
    diastole: Int,
    measureMode: Int,
    averaged: Boolean,
    state: Int?
  ) -> R,
  private val impl: RecordDataQueriesImpl
) : Function1<SqlCursor, R> {
  /**
   * Columns are read by position; toInt keeps the low 32 bits, column 13 is true only when it
   * equals 1, and null anywhere but column 14 throws.
   */
  public override fun invoke(cursor: SqlCursor): R = mapper(
      impl.database.nibpResultEntityAdapter.recordIdAdapter.decode(cursor.getString(0)!!),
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
