/*
 * Builds a caller-chosen R from one four-column cursor row, decoding column 0 through the
 * temperature adapter.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlCursor
import java.util.UUID

internal class TempEntityCursorMapper<out R : Any>(
  private val mapper: (
    recordId: UUID,
    timestamp: Long,
    tempSensor1: Float,
    tempSensor2: Float
  ) -> R,
  private val impl: RecordDataQueriesImpl
) : Function1<SqlCursor, R> {
  /**
   * Columns 2 and 3 are read as Double and narrowed to Float; any null column throws.
   */
  public override fun invoke(cursor: SqlCursor): R = mapper(
      impl.database.tempEntityAdapter.recordIdAdapter.decode(cursor.getString(0)!!),
      cursor.getLong(1)!!,
      cursor.getDouble(2)!!.toFloat(),
      cursor.getDouble(3)!!.toFloat()
  )
}
