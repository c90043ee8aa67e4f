/*
 * Binds the values for an anesthetic record update to a prepared statement. invoke fills
 * parameters 1 to 23 with the record's fields in the order the constructor lists them, and
 * parameter 24 with the record id. Enum-like values and UUIDs are encoded through the anesthetic
 * record entity adapters on impl. Numbers are widened to the Long or Double the statement accepts.
 * Nullable fields map to null through ?.let, so an absent value is bound as SQL NULL.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlPreparedStatement

import java.util.UUID

import vet.inpulse.coremonitor.model.ASA
import vet.inpulse.coremonitor.model.Hydration
import vet.inpulse.coremonitor.model.Pain
import vet.inpulse.coremonitor.model.PatientState
import vet.inpulse.coremonitor.model.Ventilation

internal class UpdateAnestheticRecordBinder(
  private val anesthesiaEnd: Long?,
  private val anestheticInductionMedication: String,
  private val asaClassification: ASA?,
  private val auxiliary1Id: UUID?,
  private val auxiliary2Id: UUID?,
  private val cardiacFrequency: Int?,
  private val crt: Float?,
  private val hoursInFasting: Int?,
  private val hydrationLevel: Hydration?,
  private val painScale: Pain?,
  private val postAnestheticComments: String,
  private val postAnestheticMedication: String,
  private val preEvalDrugs: String,
  private val preEvalExams: String,
  private val preanestheticMedication: String,
  private val procedureDescription: String,
  private val refCode: String,
  private val regionalBlock: String,
  private val respiratoryFrequency: Int?,
  private val state: PatientState?,
  private val surgeonId: UUID?,
  private val temperature: Float?,
  private val ventilation: Ventilation?,
  private val impl: SynchronizableQueriesImpl,
  private val id: UUID,
) : Function1<SqlPreparedStatement, Unit> {
  /**
   * Indices are positional and start at 1, so reordering or inserting a field means renumbering
   * every later bind to match the statement's placeholders.
   */
  public override fun invoke(statement: SqlPreparedStatement) {
    statement.bindLong(1, anesthesiaEnd)
    statement.bindString(2, anestheticInductionMedication)
    // asaClassification becomes a Long through its adapter; a null value skips the adapter and
    // binds NULL.
    statement.bindLong(3, asaClassification?.let {
          impl.database.anestheticRecordEntityAdapter.asaClassificationAdapter.encode(it)
        })
    // Each UUID field is turned into a String by its own adapter before binding, and null stays
    // null.
    statement.bindString(4, auxiliary1Id?.let {
          impl.database.anestheticRecordEntityAdapter.auxiliary1IdAdapter.encode(it)
        })
    statement.bindString(5, auxiliary2Id?.let {
          impl.database.anestheticRecordEntityAdapter.auxiliary2IdAdapter.encode(it)
        })
    // Int and Float fields widen to Long and Double; for example, a crt of 1.5f binds as 1.5.
    statement.bindLong(6, cardiacFrequency?.toLong())
    statement.bindDouble(7, crt?.toDouble())
    statement.bindLong(8, hoursInFasting?.toLong())
    statement.bindLong(9, hydrationLevel?.let {
          impl.database.anestheticRecordEntityAdapter.hydrationLevelAdapter.encode(it)
        })
    statement.bindLong(10, painScale?.let {
          impl.database.anestheticRecordEntityAdapter.painScaleAdapter.encode(it)
        })
    statement.bindString(11, postAnestheticComments)
    statement.bindString(12, postAnestheticMedication)
    statement.bindString(13, preEvalDrugs)
    statement.bindString(14, preEvalExams)
    statement.bindString(15, preanestheticMedication)
    statement.bindString(16, procedureDescription)
    statement.bindString(17, refCode)
    statement.bindString(18, regionalBlock)
    statement.bindLong(19, respiratoryFrequency?.toLong())
    statement.bindLong(20, state?.let {
          impl.database.anestheticRecordEntityAdapter.stateAdapter.encode(it)
        })
    statement.bindString(21, surgeonId?.let {
          impl.database.anestheticRecordEntityAdapter.surgeonIdAdapter.encode(it)
        })
    statement.bindDouble(22, temperature?.toDouble())
    statement.bindLong(23, ventilation?.let {
          impl.database.anestheticRecordEntityAdapter.ventilationAdapter.encode(it)
        })
    // Only the id is bound without a null check, as the last parameter after all 23 values.
    statement.bindString(24,
        impl.database.anestheticRecordEntityAdapter.idAdapter.encode(id))
  }
}
