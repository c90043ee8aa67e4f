/*
 * Pairs one Float value with its Long time.
 */
package vet.inpulse.coremonitor.report.anesthetic_record

data class TimedFloat(
    val time: Long,
    val value: Float
)
