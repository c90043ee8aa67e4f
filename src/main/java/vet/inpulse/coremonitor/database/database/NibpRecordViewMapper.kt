/*
 * Assembles a NibpRecordView from the seventeen values NibpRecordCursorMapper decodes for the
 * single-record NIBP query, forwarding each to the constructor in order. Pressures and heart rate
 * arrive as text, recordType as an already-decoded RecordType and isSynchronized as a Boolean, so
 * no conversion happens here.
 */
package vet.inpulse.coremonitor.database.database

import java.util.UUID
import vet.inpulse.coremonitor.database.NibpRecordView
import vet.inpulse.coremonitor.model.RecordType

/** @see vet.inpulse.coremonitor.database.database.SynchronizableQueriesImpl.loadNibpRecord */
internal object NibpRecordViewMapper : Function17<
    UUID, // id_
    String?, // name
    String?, // systolicPressure
    String?, // diastolicPressure
    String?, // meanPressure
    String?, // heartRate
    String?, // comment
    String?, // extra
    Long?, // takenAtUtcTimestamp
    RecordType, // recordType
    UUID?, // patientId
    UUID?, // establishmentId
    UUID?, // responsibleId
    UUID?, // organizationId
    Long, // lastModified
    Boolean, // isSynchronized
    Long, // cursorIndex
    NibpRecordView> {
  /**
   * The signature also matches NibpRecordsCursorMapper's factory, and NibpRecordViewsMapper
   * performs the same construction. A change to the NibpRecordView constructor therefore has to be
   * applied to both objects and to the cursor mappers that feed them. cursorIndex is passed
   * through untouched.
   */
  override fun invoke(
      id_: UUID,
      name: String?,
      systolicPressure: String?,
      diastolicPressure: String?,
      meanPressure: String?,
      heartRate: String?,
      comment: String?,
      extra: String?,
      takenAtUtcTimestamp: Long?,
      recordType: RecordType,
      patientId: UUID?,
      establishmentId: UUID?,
      responsibleId: UUID?,
      organizationId: UUID?,
      lastModified: Long,
      isSynchronized: Boolean,
      cursorIndex: Long,
  ): NibpRecordView =
      NibpRecordView(
          id_,
          name,
          systolicPressure,
          diastolicPressure,
          meanPressure,
          heartRate,
          comment,
          extra,
          takenAtUtcTimestamp,
          recordType,
          patientId,
          establishmentId,
          responsibleId,
          organizationId,
          lastModified,
          isSynchronized,
          cursorIndex,
      )
}
