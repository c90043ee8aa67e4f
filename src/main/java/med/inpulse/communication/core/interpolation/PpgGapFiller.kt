package med.inpulse.communication.core.interpolation

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref
import med.inpulse.communication.core.device.data.PpgData

/**
 * FlowCollector for PPG that fills gaps between successive samples when the number of missing samples
 * (by sample_id) is at least 1 and less than [threshold]. Upon detecting such a gap, it calls [onFill] with the
 * number of missing samples, computes interpolation increments for red, infrared, all raw fields and the
 * timestamp, then emits the synthetic entries followed by the current sample. Otherwise it calls
 * [onThresholdSurpassed].
 */
internal class PpgGapFiller<T>(
    private val last: Ref.ObjectRef<T?>,
    private val downstream: FlowCollector<T>,
    private val threshold: Int,
    private val onFill: (missed: Int) -> Unit,
    private val onThresholdSurpassed: (missed: Int) -> Unit
) : FlowCollector<T> {
    /**
     * The first sample only seeds the shared reference and passes through unchanged.
     */
    override suspend fun emit(value: T) {
        val previousValue = last.element
        if (previousValue == null) {
            last.element = value
            downstream.emit(value)
        } else {
            @Suppress("UNCHECKED_CAST")
            val current = value as PpgData
            @Suppress("UNCHECKED_CAST")
            val prev = previousValue as PpgData

            // Zero means consecutive ids; a negative or zero count never triggers filling because
            // the range starts at 1.
            val missed = current.sampleId - prev.sampleId - 1
            if (missed in 1 until threshold) {
                onFill(missed)
                // Dividing by missed + 1 spaces the synthetic entries evenly between prev and
                // current without reaching current. Example: red 1.0 to 2.0 with 1 missed gives
                // increment 0.5 and one entry at 1.5.
                val steps = missed + 1

                // Compute increments for red and infrared.
                val incRed = (current.red - prev.red) / steps.toFloat()
                // The float divisor keeps fractional increments for red and infrared.
                val incInfrared = (current.infrared - prev.infrared) / steps.toFloat()

                // Compute increments for the nullable raw fields.
                val incRedRaw = interpolatePpgDataDiv(
                    interpolatePpgDataMinus(current.redRaw, prev.redRaw),
                    steps
                )
                // The raw fields are nullable, so their difference, division and addition go
                // through helpers rather than plain operators.
                val incRedLightRaw = interpolatePpgDataDiv(
                    interpolatePpgDataMinus(current.redLightRaw, prev.redLightRaw),
                    steps
                )
                val incInfraredRaw = interpolatePpgDataDiv(
                    interpolatePpgDataMinus(current.infraredRaw, prev.infraredRaw),
                    steps
                )
                val incInfraredLightRaw = interpolatePpgDataDiv(
                    interpolatePpgDataMinus(current.infraredLightRaw, prev.infraredLightRaw),
                    steps
                )

                // Compute timestamp increment.
                val incTimestamp = (current.timestamp - prev.timestamp) / steps

                // Synthetic entries are chained from prev, so each one adds a single increment to
                // the entry before it.
                var acc = prev
                repeat(missed) {
                    val newSampleId = acc.sampleId + 1
                    val newRed = acc.red + incRed
                    val newInfrared = acc.infrared + incInfrared
                    val newRedRaw = interpolatePpgDataPlus(acc.redRaw, incRedRaw)
                    val newInfraredRaw = interpolatePpgDataPlus(acc.infraredRaw, incInfraredRaw)
                    val newRedLightRaw = interpolatePpgDataPlus(acc.redLightRaw, incRedLightRaw)
                    val newInfraredLightRaw =
                        interpolatePpgDataPlus(acc.infraredLightRaw, incInfraredLightRaw)
                    // The timestamp advances by the same per-step share as the values. Example:
                    // 1000 to 1040 with 3 missed gives 10 per entry.
                    val newTimestamp = acc.timestamp + incTimestamp

                    acc = acc.copy(
                        sampleId = newSampleId,
                        red = newRed,
                        infrared = newInfrared,
                        redRaw = newRedRaw,
                        infraredRaw = newInfraredRaw,
                        redLightRaw = newRedLightRaw,
                        infraredLightRaw = newInfraredLightRaw,
                        timestamp = newTimestamp
                    )
                    @Suppress("UNCHECKED_CAST")
                    downstream.emit(acc as T)
                }
            } else {
                // Gaps of threshold or more are reported but not filled; the current sample is
                // still emitted below.
                onThresholdSurpassed(missed)
            }
            // Only real samples update the reference used for the next gap check.
            last.element = value
            @Suppress("UNCHECKED_CAST")
            downstream.emit(value)
        }
    }
}
