/*
 * Builds an AnestheticRecordView from 32 column values through two entry points. One is a typed
 * operator invoke. The other is the untyped vararg invoke that FunctionN callers reach. The vararg
 * path checks the argument count, casts each slot to the type of the typed parameter at the same
 * position, and delegates to the typed overload. The typed overload passes every value to the
 * constructor in order. The object is a FunctionN<AnestheticRecordView>, which is the mapper type
 * AnestheticRecordsCursorMapper accepts.
 */
package vet.inpulse.coremonitor.database.database

import java.util.UUID
import kotlin.jvm.functions.FunctionN
import vet.inpulse.coremonitor.database.AnestheticRecordView
import vet.inpulse.coremonitor.model.ASA
import vet.inpulse.coremonitor.model.Hydration
import vet.inpulse.coremonitor.model.Pain
import vet.inpulse.coremonitor.model.PatientState
import vet.inpulse.coremonitor.model.RecordType
import vet.inpulse.coremonitor.model.Ventilation

internal object AnestheticRecordViewMapper :
  FunctionN<AnestheticRecordView> {
  /**
   * Reported to FunctionN callers. It must equal both the count checked below and the number of
   * typed parameters.
   */
  override val arity: Int = 32

  override fun invoke(
    vararg args: Any?
  ): AnestheticRecordView {
    // A wrong count, for example a 31-element array, fails with IllegalArgumentException before
    // any cast runs.
    require(args.size == 32) { "Expected 32 arguments" }
    // Each cast must match the typed parameter at the same index, or it throws ClassCastException.
    // The non-null casts at indexes 0, 24, 29, 30 and 31 also throw if the slot holds null. Slot
    // 30 must already be a Boolean, not the stored integer.
    return invoke(
      args[0] as UUID,
      args[1] as Long?,
      args[2] as String?,
      args[3] as ASA?,
      args[4] as UUID?,
      args[5] as UUID?,
      args[6] as Int?,
      args[7] as Float?,
      args[8] as Int?,
      args[9] as Hydration?,
      args[10] as Pain?,
      args[11] as String?,
      args[12] as String?,
      args[13] as String?,
      args[14] as String?,
      args[15] as String?,
      args[16] as String?,
      args[17] as String?,
      args[18] as String?,
      args[19] as Int?,
      args[20] as PatientState?,
      args[21] as UUID?,
      args[22] as Float?,
      args[23] as Ventilation?,
      args[24] as RecordType,
      args[25] as UUID?,
      args[26] as UUID?,
      args[27] as UUID?,
      args[28] as UUID?,
      args[29] as Long,
      args[30] as Boolean,
      args[31] as Long
    )
  }

  /**
   * The parameter order is the contract shared with the vararg indexes above and with the cursor
   * column order, so reordering any one of them silently shifts values between fields of the same
   * type.
   */
  operator fun invoke(
    id_: UUID,
    createdAt: Long?,
    title: String?,
    asaClassification: ASA?,
    auxiliary1Id: UUID?,
    auxiliary2Id: UUID?,
    patientAge: Int?,
    patientWeight: Float?,
    preMeasCO2: Int?,
    hydrationLevel: Hydration?,
    painScale: Pain?,
    basicIntubation: String?,
    increasedPressure: String?,
    catheterBladder: String?,
    catheterRectum: String?,
    bloodGases: String?,
    risperdal: String?,
    dexamethason: String?,
    notes: String?,
    cystofluorantPostDrain: Int?,
    state: PatientState?,
    surgeonId: UUID?,
    skinPreparationPhoto: Float?,
    ventilation: Ventilation?,
    recordType: RecordType,
    patientId: UUID?,
    establishmentId: UUID?,
    responsibleId: UUID?,
    orgId: UUID?,
    revision: Long,
    isDeleted: Boolean,
    lastModified: Long
  ) = AnestheticRecordView(
    id_,
    createdAt,
    title,
    asaClassification,
    auxiliary1Id,
    auxiliary2Id,
    patientAge,
    patientWeight,
    preMeasCO2,
    hydrationLevel,
    painScale,
    basicIntubation,
    increasedPressure,
    catheterBladder,
    catheterRectum,
    bloodGases,
    risperdal,
    dexamethason,
    notes,
    cystofluorantPostDrain,
    state,
    surgeonId,
    skinPreparationPhoto,
    ventilation,
    recordType,
    patientId,
    establishmentId,
    responsibleId,
    orgId,
    revision,
    isDeleted,
    lastModified
  )
}
