/*
 * Builds a MonitorEventEntity from five values passed through unchanged. Its shape matches the
 * mapper of LoadAllMonitorEventsCursorMapper, so it can turn each cursor row into an entity.
 */
package vet.inpulse.coremonitor.database.database

import java.util.UUID
import vet.inpulse.coremonitor.database.MonitorEventEntity
import vet.inpulse.coremonitor.model.MonitorEventType

internal object MonitorEventEntityFactory : Function5<UUID, String?, Long, MonitorEventType?, UUID, MonitorEventEntity> {
	override fun invoke(
		id: UUID,
		message: String?,
		timestamp: Long,
		type: MonitorEventType?,
		recordId: UUID
	): MonitorEventEntity {
		return MonitorEventEntity(
			id,
			message,
			timestamp,
			type,
			recordId
		)
	}
}
