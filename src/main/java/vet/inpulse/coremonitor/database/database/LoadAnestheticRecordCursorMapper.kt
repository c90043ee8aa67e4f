/*
 * Turns one anesthetic record row into thirty-two values and calls a caller-supplied mapper with
 * them as a single vararg array. Columns 0 to 23 are decoded with the anesthetic record entity
 * adapter, and columns 24 to 28 with the shared record entity adapter. The array's order is
 * therefore the contract between the query, this class and whatever function is passed as mapper.
 */
package vet.inpulse.coremonitor.database.database

import app.geometry.CursorColumnReader
import app.async.CursorBooleanReader
import com.squareup.sqldelight.db.SqlCursor
import kotlin.jvm.functions.FunctionN

/**
 * Because mapper is a FunctionN, a mismatch in the count or types of the 32 values is not caught
 * at compile time. Columns 24, 29 and 31 must be non-null. Column 30 is read through
 * CursorBooleanReader.requireLong and gives true only when it equals 1. The Long columns 6, 8 and
 * 19 are narrowed to Int, keeping the low 32 bits.
 */
internal class LoadAnestheticRecordCursorMapper(
  private val mapper: FunctionN<Any?>,
  private val queries: SynchronizableQueriesImpl,
) : Function1<SqlCursor, Any?> {
  // The mapper takes 32 columns, so they are handed over as one argument array.
  public override fun invoke(cursor: SqlCursor): Any? = mapper(
    *arrayOf<Any?>(
      CursorColumnReader.decodeString(cursor, 0, queries.database.anestheticRecordEntityAdapter.idAdapter),
      cursor.getLong(1),
      cursor.getString(2),
      cursor.getLong(3)?.let { queries.database.anestheticRecordEntityAdapter.asaClassificationAdapter.decode(it) },
      cursor.getString(4)?.let { queries.database.anestheticRecordEntityAdapter.auxiliary1IdAdapter.decode(it) },
      cursor.getString(5)?.let { queries.database.anestheticRecordEntityAdapter.auxiliary2IdAdapter.decode(it) },
      cursor.getLong(6)?.toInt(),
      cursor.getDouble(7)?.toFloat(),
      cursor.getLong(8)?.toInt(),
      cursor.getLong(9)?.let { queries.database.anestheticRecordEntityAdapter.hydrationLevelAdapter.decode(it) },
      cursor.getLong(10)?.let { queries.database.anestheticRecordEntityAdapter.painScaleAdapter.decode(it) },
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15),
      cursor.getString(16),
      cursor.getString(17),
      cursor.getString(18),
      cursor.getLong(19)?.toInt(),
      cursor.getLong(20)?.let { queries.database.anestheticRecordEntityAdapter.stateAdapter.decode(it) },
      cursor.getString(21)?.let { queries.database.anestheticRecordEntityAdapter.surgeonIdAdapter.decode(it) },
      cursor.getDouble(22)?.toFloat(),
      cursor.getLong(23)?.let { queries.database.anestheticRecordEntityAdapter.ventilationAdapter.decode(it) },
      queries.database.recordEntityAdapter.recordTypeAdapter.decode(cursor.getLong(24)!!),
      cursor.getString(25)?.let { queries.database.recordEntityAdapter.patientIdAdapter.decode(it) },
      cursor.getString(26)?.let { queries.database.recordEntityAdapter.establishmentIdAdapter.decode(it) },
      cursor.getString(27)?.let { queries.database.recordEntityAdapter.responsibleIdAdapter.decode(it) },
      cursor.getString(28)?.let { queries.database.recordEntityAdapter.orgIdAdapter.decode(it) },
      cursor.getLong(29)!!,
      CursorBooleanReader.requireLong(cursor, 30) == 1L,
      cursor.getLong(31)!!
        )
      )
}
