/*
 * Builds a RecordDataHeaderEntity from the record id, data type and timestamp. It matches the
 * mapper shape of both record data header cursor mappers, so either can use it to produce
 * entities.
 */
package vet.inpulse.coremonitor.database.database

import java.util.UUID
import vet.inpulse.coremonitor.database.RecordDataHeaderEntity
import vet.inpulse.coremonitor.model.RecordDataType

internal object RecordDataHeaderEntityFactory : Function3<UUID, RecordDataType, Long, RecordDataHeaderEntity> {
	override fun invoke(
		recordId: UUID,
		recordDataType: RecordDataType,
		timestamp: Long
	): RecordDataHeaderEntity {
		return RecordDataHeaderEntity(
			recordId,
			recordDataType,
			timestamp
		)
	}
}
