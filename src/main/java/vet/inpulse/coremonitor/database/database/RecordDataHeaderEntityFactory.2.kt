/*
 * Builds a RecordDataHeaderEntity from a record id, a data type and a timestamp, for use as a row
 * factory.
 */
package vet.inpulse.coremonitor.database.database

import vet.inpulse.coremonitor.database.RecordDataHeaderEntity
import vet.inpulse.coremonitor.model.RecordDataType
import java.util.UUID

internal object RecordDataHeaderEntityFactory : Function3<
    UUID,
    RecordDataType,
    Long,
    RecordDataHeaderEntity> {
    /**
     * The arguments are passed straight through in constructor order, and none of them may be
     * null.
     */
    override fun invoke(
    recordId_: UUID,
    recordDataType_: RecordDataType,
    timestamp: Long
  ): RecordDataHeaderEntity = RecordDataHeaderEntity(
    recordId_,
    recordDataType_,
    timestamp
  )
}
