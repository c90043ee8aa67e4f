/*
 * Keeps the most recent windowSize values and recomputes their mean and population standard
 * deviation after each addition.
 */
package med.inpulse.communication.core.util

import kotlin.collections.ArrayDeque
import kotlin.math.pow
import kotlin.math.sqrt

class RollingMeanStdDev(private val windowSize: Int = 5) {

    val size get() = data.size

    var mean: Double = 0.0
        private set
    var stdDev: Double = 0.0
        private set

    private val data = ArrayDeque<Double>()

    private fun updateMean() {
        if (data.isEmpty()) {
            mean = 0.0
            return
        }

        mean = data.average()
    }

    private fun updateStdDev() {
        val sum = data.fold(0.0) { acc, num ->
            acc + (num - mean).pow(2)
        }
        // Divides by the count, not count minus one, and relies on mean already being updated.
        this.stdDev = sqrt(sum / data.size)
    }

    fun addData(value: Double) {
        val remaining = windowSize - data.size
        // Once full, remaining + 1 oldest values are dropped; with window 5 and 5 held, one is
        // removed.
        if (remaining <= 0) {
            repeat(remaining + 1) {
                data.removeFirst()
            }
        }
        data.addLast(value)
        updateMean()
        updateStdDev()
    }

    fun reset() {
        this.data.clear()
        mean = 0.0
        stdDev = 0.0
    }
}
