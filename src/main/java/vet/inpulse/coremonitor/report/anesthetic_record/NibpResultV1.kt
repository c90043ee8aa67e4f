/*
 * Holds one reading's systolic, mean and diastolic values and time, all defaulting to zero.
 */
package vet.inpulse.coremonitor.report.anesthetic_record

data class NibpResultV1(
    val systolicValue: Int = 0,
    val meanValue: Int = 0,
    val diastolicValue: Int = 0,
    val measurementTime: Long = 0
)
