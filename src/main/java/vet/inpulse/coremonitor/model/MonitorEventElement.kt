/*
 * Records a monitor event at a timestamp, with an optional description and id; type() reports
 * MONITOR_EVENT.
 */
package vet.inpulse.coremonitor.model

import java.util.UUID

data class MonitorEventElement(
    override val timestamp: Long,
    val eventDescription: String?,
    val eventType: MonitorEventType,
    val id: UUID? = null
) : RecordDataElement() {
    override fun type(): RecordDataType = RecordDataType.MONITOR_EVENT
}
