/*
 * Contract for locating pulse peaks in a window of oscillometry samples.
 */
package vet.inpulse.coremonitor.signal_processing.nibp.internal

internal interface NibpPulseCalculator {
    fun calculatePulsePeaks(oscillometryData: FloatArray, offset: Int, length: Int): NibpPulseInfo
}
