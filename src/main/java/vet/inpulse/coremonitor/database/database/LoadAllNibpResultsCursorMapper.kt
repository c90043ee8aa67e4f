/*
 * Maps one SqlCursor result row into a caller-chosen T. Column 0 is decoded to a UUID through its
 * adapter, the other columns are read as Longs, and all fifteen values reach mapper in column
 * order.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlCursor
import java.util.UUID

internal class LoadAllNibpResultsCursorMapper<T : Any>(
  private val mapper: (
    recordId: UUID,
    systolic: Int,
    diastolic: Int,
    mean: Int,
    timestamp: Long,
    durationSeconds: Int,
    heartRate: Int,
    statusBitmask: Int,
    errorCode: Int,
    cuffSizeMm: Int,
    retryCount: Int,
    motionArtifact: Int,
    pulseQuality: Int,
    isValid: Boolean,
    apnea: Int?
  ) -> T,
  private val queries: RecordDataQueriesImpl
) : Function1<SqlCursor, T> {
  /**
   * toInt keeps only the low 32 bits of each Long. Column 13 becomes true only when it is exactly
   * 1, and only column 14 may be null without throwing.
   */
  override fun invoke(cursor: SqlCursor): T = mapper(
    queries.database.nibpResultEntityAdapter.recordIdAdapter.decode(cursor.getString(0)!!),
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
