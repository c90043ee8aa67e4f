/*
 * Builds a RecordDataHeaderEntity from the three values unchanged, the same way
 * RecordDataHeaderEntityFactory does, and fits the mapper of
 * LoadAllRecordDataHeadersFromRecordCursorMapper.
 */
package vet.inpulse.coremonitor.database.database

import java.util.UUID
import vet.inpulse.coremonitor.database.RecordDataHeaderEntity
import vet.inpulse.coremonitor.model.RecordDataType

internal object RecordDataHeaderFromRecordEntityFactory : Function3<UUID, RecordDataType, Long, RecordDataHeaderEntity> {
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
