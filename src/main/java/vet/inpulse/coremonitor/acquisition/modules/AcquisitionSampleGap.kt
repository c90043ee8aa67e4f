/*
 * Data class pairing a last sample id with a count of lost samples.
 */
package vet.inpulse.coremonitor.acquisition.modules

data class AcquisitionSampleGap(
    val lastSampleId: Int,
    val numSamplesLost: Int
)
