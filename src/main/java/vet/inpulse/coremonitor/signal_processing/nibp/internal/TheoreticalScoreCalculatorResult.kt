/*
 * Holds the outcome of a theoretical score calculation: on success, the score signal and its
 * peaks; on failure, the exception raised.
 */
package vet.inpulse.coremonitor.signal_processing.nibp.internal

import med.inpulse.signal.Peak

internal sealed class TheoreticalScoreCalculatorResult {
    
    data class Success(val scoreSignal: List<Double>, val scorePeaks: List<Peak>) : TheoreticalScoreCalculatorResult()

    data class Failed(val error: Exception) : TheoreticalScoreCalculatorResult()
}
