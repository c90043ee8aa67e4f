/*
 * Builds a NibpRecordEntityItem from the fifteen values that
 * ListAllNonDeletedNibpRecordsCursorMapper reads per row, passing each to the constructor
 * unchanged and in the same order.
 */
package vet.inpulse.coremonitor.database.database

import java.util.UUID


import vet.inpulse.coremonitor.database.NibpRecordEntityItem

internal object NibpRecordEntityMapper : Function15<String?, UUID, Long, UUID?, UUID?, UUID?, String?, String?, UUID?, Int?, Int?, String?, String?, String?, String?, NibpRecordEntityItem> {
  /**
   * Only id and timestamp are non-null; the record type and every patient and reading field may be
   * null.
   */
  override fun invoke(
    recordType: String?,
    id: UUID,
    timestamp: Long,
    establishmentId: UUID?,
    orgId: UUID?,
    patientId: UUID?,
    patientName: String?,
    patientNote: String?,
    patientOrgId: UUID?,
    systolic: Int?,
    diastolic: Int?,
    status: String?,
    note: String?,
    comment: String?,
    device: String?
  ): NibpRecordEntityItem = NibpRecordEntityItem(
    recordType,
    id,
    timestamp,
    establishmentId,
    orgId,
    patientId,
    patientName,
    patientNote,
    patientOrgId,
    systolic,
    diastolic,
    status,
    note,
    comment,
    device
  )
}
