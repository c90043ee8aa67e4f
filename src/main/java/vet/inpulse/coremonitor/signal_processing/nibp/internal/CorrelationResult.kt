/*
 * Holds a correlation outcome: the series and its best peak index, or the caught exception.
 */
package vet.inpulse.coremonitor.signal_processing.nibp.internal

sealed class CorrelationResult {
    data class Success(val correlationSignal: List<Double>, val indexMax: Int) : CorrelationResult()
    data class Failed(val error: Exception) : CorrelationResult()
}
