/*
 * Holds the mean and standard deviation of measured latencies in milliseconds with their sample
 * count, printed to two decimals.
 */
package med.inpulse.communication.core.io.interactor

data class LatencyStatistics(
    val latencyMeanMs: Double,
    val latencyStdDevMs: Double,
    val numberOfPoints: Int,
) {
    override fun toString(): String {
        return String.format(format, latencyMeanMs, latencyStdDevMs, numberOfPoints)
    }

    companion object {
        const val format = "(%.2f ± %.2f) ms, n=%d"
    }
}
