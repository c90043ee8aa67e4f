/*
 * Records one timed event; the type may be null and the description defaults to empty.
 */
package vet.inpulse.coremonitor.report.anesthetic_record

import vet.inpulse.coremonitor.model.MonitorEventType

data class MonitorEventV1(
    val eventType: MonitorEventType? = null,
    val eventDescription: String = "",
    val measurementTime: Long,
)
