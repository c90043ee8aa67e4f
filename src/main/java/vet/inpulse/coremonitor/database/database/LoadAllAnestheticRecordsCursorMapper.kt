/*
 * Reads one row of the anesthetic-record query from a cursor and hands its 32 values, in column
 * order, to a caller-supplied function. Columns 0 to 23 are decoded with the anesthetic-record
 * adapters and columns 24 to 28 with the record adapters. The lambda's parameters mirror
 * AnestheticRecordViewMapper.invoke, so that mapper can be supplied to get AnestheticRecordView
 * rows.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlCursor

import java.util.UUID

import vet.inpulse.coremonitor.model.ASA
import vet.inpulse.coremonitor.model.Hydration
import vet.inpulse.coremonitor.model.Pain
import vet.inpulse.coremonitor.model.PatientState
import vet.inpulse.coremonitor.model.RecordType
import vet.inpulse.coremonitor.model.Ventilation

/**
 * The parameter order must match the query's column order exactly, because a column added or moved
 * there shifts every later index read in invoke.
 */
internal class LoadAllAnestheticRecordsCursorMapper<out R : Any>(
  private val mapper: (
    id: UUID,
    timestamp: Long?,
    note: String?,
    asa: ASA?,
    auxiliary1Id: UUID?,
    auxiliary2Id: UUID?,
    heartRate: Int?,
    temperature: Float?,
    respiratoryRate: Int?,
    hydration: Hydration?,
    pain: Pain?,
    value1: String?,
    value2: String?,
    value3: String?,
    value4: String?,
    value5: String?,
    value6: String?,
    value7: String?,
    value8: String?,
    spo2: Int?,
    state: PatientState?,
    surgeonId: UUID?,
    weight: Float?,
    ventilation: Ventilation?,
    recordType: RecordType,
    patientId: UUID?,
    establishmentId: UUID?,
    responsibleId: UUID?,
    orgId: UUID?,
    sequence: Long,
    active: Boolean,
    edited: Long
  ) -> R,
  private val impl: SynchronizableQueriesImpl
) : (SqlCursor) -> R {
  /**
   * ASA, hydration, pain, state, ventilation and record type are stored as integers and turned
   * back into their types by adapters, while the text columns hold UUIDs. Temperature and weight
   * come back as Double and are narrowed to Float, so 38.25 stays exact but 38.1 becomes the
   * nearest Float. Id, record type, sequence, active flag and edit time use !!, so a null there
   * throws NullPointerException; every other column maps null to null through ?.let.
   */
  override fun invoke(cursor: SqlCursor): R = mapper(
    cursor.getString(0)!!.let { impl.database.anestheticRecordEntityAdapter.idAdapter.decode(it) },
    cursor.getLong(1),
    cursor.getString(2),
    cursor.getLong(3)?.let { impl.database.anestheticRecordEntityAdapter.asaClassificationAdapter.decode(it) },
    cursor.getString(4)?.let { impl.database.anestheticRecordEntityAdapter.auxiliary1IdAdapter.decode(it) },
    cursor.getString(5)?.let { impl.database.anestheticRecordEntityAdapter.auxiliary2IdAdapter.decode(it) },
    cursor.getLong(6)?.toInt(),
    cursor.getDouble(7)?.toFloat(),
    cursor.getLong(8)?.toInt(),
    cursor.getLong(9)?.let { impl.database.anestheticRecordEntityAdapter.hydrationLevelAdapter.decode(it) },
    cursor.getLong(10)?.let { impl.database.anestheticRecordEntityAdapter.painScaleAdapter.decode(it) },
    cursor.getString(11),
    cursor.getString(12),
    cursor.getString(13),
    cursor.getString(14),
    cursor.getString(15),
    cursor.getString(16),
    cursor.getString(17),
    cursor.getString(18),
    cursor.getLong(19)?.toInt(),
    cursor.getLong(20)?.let { impl.database.anestheticRecordEntityAdapter.stateAdapter.decode(it) },
    cursor.getString(21)?.let { impl.database.anestheticRecordEntityAdapter.surgeonIdAdapter.decode(it) },
    cursor.getDouble(22)?.toFloat(),
    cursor.getLong(23)?.let { impl.database.anestheticRecordEntityAdapter.ventilationAdapter.decode(it) },
    cursor.getLong(24)!!.let { impl.database.recordEntityAdapter.recordTypeAdapter.decode(it) },
    cursor.getString(25)?.let { impl.database.recordEntityAdapter.patientIdAdapter.decode(it) },
    cursor.getString(26)?.let { impl.database.recordEntityAdapter.establishmentIdAdapter.decode(it) },
    cursor.getString(27)?.let { impl.database.recordEntityAdapter.responsibleIdAdapter.decode(it) },
    cursor.getString(28)?.let { impl.database.recordEntityAdapter.orgIdAdapter.decode(it) },
    cursor.getLong(29)!!,
    // booleans are stored as 0/1 integers
    cursor.getLong(30)!! == 1L,
    cursor.getLong(31)!!
  )
}
