/*
 * One PPG sample holding the red and ir channel values as Floats.
 */
package vet.inpulse.coremonitor.acquisition.modules

data class PpgAcquisitionData(
    val red: Float,
    val ir: Float
)
