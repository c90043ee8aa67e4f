/*
 * Builds a NibpRecordEntityItem from fifteen decoded values of the NIBP record item query, pairing
 * record fields with the linked patient's id, name, identifier and organization. It is a stateless
 * Function15 whose signature matches the factory parameter of NibpRecordItemCursorMapper, which
 * reads the columns and applies the adapters before a factory like this is called.
 */
package vet.inpulse.coremonitor.database.database

import java.util.UUID
import vet.inpulse.coremonitor.database.NibpRecordEntityItem

/** @see vet.inpulse.coremonitor.database.database.SynchronizableQueriesImpl.loadNibpRecordItem */
internal object NibpRecordEntityItemMapper : Function15<
    String?, // recordName
    UUID, // id_
    Long, // recordTakenAtUtcTimestamp
    UUID?, // recordEstablishmentId
    UUID?, // recordOrgId
    UUID?, // patientId
    String?, // patientName
    String?, // patientIdentifier
    UUID?, // patientOrgId
    Int?, // systolicPressure
    Int?, // diastolicPressure
    String?, // heartRate
    String?, // meanPressure
    String?, // comment
    String?, // rawData
    NibpRecordEntityItem> {
  /**
   * Arguments are forwarded positionally without checks. Runs of same-typed values, such as the
   * three consecutive UUID? ids or the last four String? columns, mean a reordering would still
   * compile but would silently swap fields.
   */
  override fun invoke(
      recordName: String?,
      id_: UUID,
      recordTakenAtUtcTimestamp: Long,
      recordEstablishmentId: UUID?,
      recordOrgId: UUID?,
      patientId: UUID?,
      patientName: String?,
      patientIdentifier: String?,
      patientOrgId: UUID?,
      systolicPressure: Int?,
      diastolicPressure: Int?,
      heartRate: String?,
      meanPressure: String?,
      comment: String?,
      rawData: String?,
  ): NibpRecordEntityItem =
      NibpRecordEntityItem(
          recordName,
          id_,
          recordTakenAtUtcTimestamp,
          recordEstablishmentId,
          recordOrgId,
          patientId,
          patientName,
          patientIdentifier,
          patientOrgId,
          systolicPressure,
          diastolicPressure,
          heartRate,
          meanPressure,
          comment,
          rawData,
      )
}
