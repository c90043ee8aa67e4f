/*
 * Pairs a record id and data type with the `SyncAction` the server chose for that record data.
 */
package vet.inpulse.coremonitor.cloud

import java.util.UUID

import vet.inpulse.coremonitor.model.RecordDataType

data class RecordDataSyncResponse (
        val recordId: UUID,
        val type: RecordDataType,
        val action: SyncAction
)
