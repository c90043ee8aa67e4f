/*
 * Turns one row of anesthetic-record values into an AnestheticRecordView, either from 32 typed
 * parameters or from an untyped argument array. The array form checks the count, casts each slot
 * by position and forwards to the typed form, which passes every value to the constructor in the
 * same order.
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

/**
 * FunctionN is used because the JVM's numbered function interfaces stop at 22 parameters, so a
 * 32-parameter mapper can only be held as a function object this way.
 */
internal object AnestheticRecordViewMapper : FunctionN<AnestheticRecordView> {
  /**
   * Must equal the count checked in the vararg invoke and the parameter count of the typed invoke;
   * all three are 32.
   */
  override val arity: Int
    get() = 32

  /**
   * Slot order is fixed: index 0 is the id, 24 the record type, and 29 to 31 the sequence, active
   * flag and edit time. A wrong-length array fails the require with IllegalArgumentException, and
   * a null in a non-nullable slot or a value of another type fails its cast and throws.
   */
  override fun invoke(vararg args: Any?): AnestheticRecordView {
    require(args.size == 32) { "Expected 32 arguments" }
    // Slots 29 and 31 go through Number, so an Int or a Long both become Long (Int 7 becomes 7L);
    // every other slot must already hold the exact type.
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
      (args[29] as Number).toLong(),
      args[30] as Boolean,
      (args[31] as Number).toLong()
    )
  }

  /**
   * Values are matched by position, so this parameter order must stay in step with the
   * AnestheticRecordView constructor and with the lambda that LoadAllAnestheticRecordsCursorMapper
   * calls.
   */
  fun invoke(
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
  ): AnestheticRecordView = AnestheticRecordView(id,timestamp,note,asa,auxiliary1Id,auxiliary2Id,heartRate,temperature,respiratoryRate,
      hydration, pain, value1, value2, value3, value4,
      value5, value6, value7, value8, spo2, state,
      surgeonId, weight, ventilation, recordType, patientId, establishmentId,
      responsibleId, orgId, sequence, active, edited)
}
