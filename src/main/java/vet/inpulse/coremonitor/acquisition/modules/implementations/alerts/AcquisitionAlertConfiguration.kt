/*
 * Holds alert bounds and an enabled flag, which is on by default.
 */
package vet.inpulse.coremonitor.acquisition.modules.implementations.alerts

data class AcquisitionAlertConfiguration(
    val minValue: Float,
    val maxValue: Float,
    val active: Boolean = true
)
