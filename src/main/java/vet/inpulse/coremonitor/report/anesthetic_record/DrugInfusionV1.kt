/*
 * Holds an amount string, a start time and an optional, nullable end time.
 */
package vet.inpulse.coremonitor.report.anesthetic_record

data class DrugInfusionV1(
    val amount: String = "",
    val initialTime: Long = 0L,
    val finalTime: Long? = null
)
