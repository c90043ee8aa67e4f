/*
 * Builds an AnestheticRecordEntityItem by passing all fifteen arguments, in the same order,
 * straight to its constructor. The class is itself a fifteen-argument function type whose
 * parameter types match the mapper that AnestheticRecordListRowMapper takes, so an instance can be
 * passed as that mapper to turn each cursor row into an item.
 */
package vet.inpulse.coremonitor.database.database

import java.util.UUID
import vet.inpulse.coremonitor.database.AnestheticRecordEntityItem

class AnestheticRecordEntityItemFactory : (
    String?,
    UUID,
    Long,
    UUID?,
    UUID?,
    UUID?,
    String?,
    String?,
    UUID?,
    Int?,
    Int?,
    String?,
    String?,
    String?,
    String?
) -> AnestheticRecordEntityItem {

    /**
     * Only id and version are non-null; every other value may be null and is passed through as it
     * is.
     */
    override fun invoke(
        remoteId: String?,
        id: UUID,
        version: Long,
        establishmentId: UUID?,
        orgId: UUID?,
        patientId: UUID?,
        establishmentName: String?,
        organizationName: String?,
        patientOrgId: UUID?,
        patientAge: Int?,
        recoveryDuration: Int?,
        diagnosis: String?,
        surgery: String?,
        patientReaction: String?,
        premedication: String?
    ) = AnestheticRecordEntityItem(remoteId,
            id,
            version,
            establishmentId,
            orgId,
            patientId,
            establishmentName,
            organizationName,
            patientOrgId,
            patientAge,
            recoveryDuration,
            diagnosis,
            surgery,
            patientReaction,
            premedication
    )
}
