/*
 * Builds a NibpRecordView from seventeen decoded values of the multi-record NIBP query by
 * forwarding them, in order, to the view's constructor. NibpRecordsCursorMapper reads and decodes
 * the columns and can take this object as its factory, so it holds no state and does no parsing.
 */
package vet.inpulse.coremonitor.database.database

import java.util.UUID
import vet.inpulse.coremonitor.database.NibpRecordView
import vet.inpulse.coremonitor.model.RecordType

/** @see vet.inpulse.coremonitor.database.database.SynchronizableQueriesImpl.loadNibpRecords */
internal object NibpRecordViewsMapper : Function17<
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
   * Nullable fields such as takenAtUtcTimestamp, name or the four ids stay null when their column
   * was NULL. Only id_, recordType, lastModified, isSynchronized and cursorIndex are sure to hold
   * values, because the cursor mapper forces those columns with !! or a cast before this call.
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
