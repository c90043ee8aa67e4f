/*
 * Builds an AnestheticRecordEntityItem from fifteen column values that are already decoded,
 * passing each argument unchanged and in the same order to the constructor.
 */
package vet.inpulse.coremonitor.database.database

import java.util.UUID
import vet.inpulse.coremonitor.database.AnestheticRecordEntityItem

/**
 * As a Function15 object it has the same signature as the mapper lambda that
 * AnestheticRecordItemCursorMapper takes, so it can be passed there. Only id_ and revision are
 * non-null parameters.
 */
internal object AnestheticRecordEntityItemMapper : Function15<String?, UUID, Long, UUID?, UUID?, UUID?, String?, String?, UUID?, Int?, Int?, String?, String?, String?, String?, AnestheticRecordEntityItem> {
  override fun invoke(
    title: String?,
    id_: UUID,
    revision: Long,
    establishmentId: UUID?,
    orgId: UUID?,
    patientId: UUID?,
    name: String?,
    patientState: String?,
    patientOrgId: UUID?,
    preMeasCO2: Int?,
    patientAge: Int?,
    basicIntubation: String?,
    catheterRectum: String?,
    bloodGases: String?,
    dexamethason: String?
  ) = AnestheticRecordEntityItem(
    title,
    id_,
    revision,
    establishmentId,
    orgId,
    patientId,
    name,
    patientState,
    patientOrgId,
    preMeasCO2,
    patientAge,
    basicIntubation,
    catheterRectum,
    bloodGases,
    dexamethason
  )
}
