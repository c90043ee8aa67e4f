package med.inpulse.communication.core.interpolation

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref
import med.inpulse.communication.core.device.data.NibpData

/**
 * FlowCollector for NIBP that fills gaps between successive samples when the number of missing samples
 * (by sample_id) is at least 1 and less than [threshold]. Upon detecting such a gap, it calls [onFill] with the
 * number of missing samples, computes interpolation increments for bloodPressure, and then emits the synthetic
 * entries followed by the current sample. Otherwise it calls [onThresholdSurpassed].
 */
internal class NibpGapFiller<T>(
    private val last: Ref.ObjectRef<T?>,
    private val downstream: FlowCollector<T>,
    private val threshold: Int,
    private val onFill: (missed: Int) -> Unit,
    private val onThresholdSurpassed: (missed: Int) -> Unit
) : FlowCollector<T> {
    /**
     * The first sample only seeds the shared reference and passes through; gap detection starts
     * with the second sample.
     */
    override suspend fun emit(value: T) {
        val previousValue = last.element
        if (previousValue == null) {
            last.element = value
            downstream.emit(value)
        } else {
            @Suppress("UNCHECKED_CAST")
            val current = value as NibpData
            @Suppress("UNCHECKED_CAST")
            val prev = previousValue as NibpData

            // Consecutive ids give zero, so no fill and no threshold callback. Example: prev id
            // 10, current id 14 gives 3 missed.
            val missed = current.sampleId - prev.sampleId - 1
            // A duplicate or backwards id gives zero or a negative count, which falls to the
            // threshold branch because the range starts at 1.
            if (missed in 1 until threshold) {
                onFill(missed)
                val steps = missed + 1

                // The span is split into missed + 1 steps so the last synthetic entry lands one
                // step short of the current value. Example: 100 to 140 with 3 missed gives steps 4
                // and increment 10.
                val incBloodPressure = (current.bloodPressure - prev.bloodPressure) / steps
                // Each synthetic entry is built from the previous one, so ids and values advance
                // cumulatively from prev.
                var acc = prev
                repeat(missed) {
                    val newSampleId = acc.sampleId + 1
                    val newBloodPressure = acc.bloodPressure + incBloodPressure
                    acc = acc.copy(
                        sampleId = newSampleId,
                        bloodPressure = newBloodPressure
                    )
                    @Suppress("UNCHECKED_CAST")
                    downstream.emit(acc as T)
                }
            } else {
                onThresholdSurpassed(missed)
            }
            // The real sample, never a synthetic one, becomes the reference for the next gap
            // check.
            last.element = value
            @Suppress("UNCHECKED_CAST")
            downstream.emit(value)
        }
    }

    /**
     * Same logic as [emit], for inline usage.
     */
    internal suspend fun emitForInline(element: T) {
        // Unlike emit, a null reference skips straight to storing and emitting the element, with
        // the same result.
        val previousValue = last.element
        if (previousValue != null) {
            @Suppress("UNCHECKED_CAST")
            val current = element as NibpData
            @Suppress("UNCHECKED_CAST")
            val prev = previousValue as NibpData

            val missed = current.sampleId - prev.sampleId - 1
            if (missed in 1 until threshold) {
                onFill(missed)
                val steps = missed + 1
                val incBloodPressure = (current.bloodPressure - prev.bloodPressure) / steps
                var acc = prev
                repeat(missed) {
                    val newSampleId = acc.sampleId + 1
                    val newBloodPressure = acc.bloodPressure + incBloodPressure
                    acc = acc.copy(
                        sampleId = newSampleId,
                        bloodPressure = newBloodPressure
                    )
                    downstream.emit(acc as T)
                }
            } else {
                onThresholdSurpassed(missed)
            }
        }
        // Runs on every path, so the reference and the downstream emit happen even when no fill
        // occurs.
        last.element = element
        downstream.emit(element)
    }
}
