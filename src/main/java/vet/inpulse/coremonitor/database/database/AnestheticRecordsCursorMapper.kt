/*
 * Turns one SqlCursor row into an AnestheticRecordView. It reads 32 columns by position, decodes
 * typed values through the adapters on queries.database, and passes the results as varargs to a
 * FunctionN mapper. Columns 0 to 23 use anestheticRecordEntityAdapter, and columns 24 to 28 use
 * recordEntityAdapter.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlCursor
import kotlin.jvm.functions.FunctionN
import vet.inpulse.coremonitor.database.AnestheticRecordView

internal class AnestheticRecordsCursorMapper(
  private val mapper: FunctionN<AnestheticRecordView>,
  private val queries: SynchronizableQueriesImpl
) : Function1<SqlCursor, AnestheticRecordView> {
  /**
   * The mapper receives these values as an Any? array, so each type produced here must satisfy the
   * cast at the same index in the mapper. The ASA (3), Hydration (9), Pain (10), PatientState
   * (20), Ventilation (23) and RecordType (24) columns are stored as integers and decoded from
   * Long. UUIDs are decoded from strings. Columns 7 and 22 are read as Double and narrowed to
   * Float.
   */
  override fun invoke(cursor: SqlCursor): AnestheticRecordView {
    // Only columns 0, 24, 29, 30 and 31 are forced with !!, so a NULL in any of them throws
    // NullPointerException. For column 30, only exactly 1 yields true; 0, 2 or any other value
    // yields false.
    return mapper(
      queries.database.anestheticRecordEntityAdapter.idAdapter.decode(cursor.getString(0)!!),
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
      // Booleans are stored as integer columns
      cursor.getLong(30)!! == 1L,
      cursor.getLong(31)!!
    )
  }
}
