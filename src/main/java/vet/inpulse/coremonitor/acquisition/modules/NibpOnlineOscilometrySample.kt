/*
 * One live sample during a procedure, pairing an oscillometry value with a blood pressure value
 * and the device's NibpStatus.
 */
package vet.inpulse.coremonitor.acquisition.modules

import med.inpulse.communication.core.device.data.NibpStatus

data class NibpOnlineOscilometrySample(
    val oscillometry: Float,
    val bloodPressure: Float,
    val status: NibpStatus
)
