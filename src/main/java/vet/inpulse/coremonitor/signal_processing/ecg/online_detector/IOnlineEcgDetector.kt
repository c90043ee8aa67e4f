/*
 * Contract for a detector given one sample per call, answering true or false.
 */
package vet.inpulse.coremonitor.signal_processing.ecg.online_detector

interface IOnlineEcgDetector {
    fun addSample(sampleIn: Float): Boolean
}
