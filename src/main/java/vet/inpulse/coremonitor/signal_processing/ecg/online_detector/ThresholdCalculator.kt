package vet.inpulse.coremonitor.signal_processing.ecg.online_detector

/**
 * Implementations keep an adaptive detection threshold: it is raised from detected peaks and
 * decayed between them.
 */
interface ThresholdCalculator {
    /**
     * updatePeaksInterval
     * @param hrvInSamples - new measured heart rate interval in samples
     */
    fun updatePeaksInterval(hrvInSamples: Float)

    /**
     * decayThreshold
     * Decays the current threshold
     * */
    fun decayThreshold()

    /**
     * setNewThreshold
     * @param peakValue value of the detected heartbeat
     * */
    fun setNewThreshold(peakValue: Float)

    /**
     * getCurrentThreshold
     * @return value of current threshold
     * */
    val currentThreshold: Float

}
