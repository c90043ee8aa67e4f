/*
 * Splits float samples into equal-width buckets of size step starting at minValue, counts samples
 * per bucket (empty buckets stay at zero), and wraps the counts, sorted by bucket start, in
 * HistogramData.
 */
package vet.inpulse.coremonitor.utils

import kotlin.math.ceil
import kotlin.math.floor

fun List<Float>.histogram(
    step: Float,
    minValue: Float = minOrNull()!!,
    maxValue: Float = maxOrNull()!!
): HistogramData {
    val thisIterable = this

    val buckets = run {
        // For example, range 0..5 with step 2 gives ceil(2.5) = 3 buckets, and equal bounds still
        // give one.
        val bucketsCount = (ceil((maxValue - minValue) / step).toInt()).coerceAtLeast(1)
        (0 until bucketsCount).map { bucketIndex ->
            val bucketStart = minValue + bucketIndex * step
            val bucketEnd = minValue + (bucketIndex + 1) * step

            bucketStart..bucketEnd
        }
    }

    return object : Grouping<Float, ClosedFloatingPointRange<Float>> {
        override fun sourceIterator() = thisIterable.iterator()

        override fun keyOf(element: Float): ClosedFloatingPointRange<Float> {
            // Values outside the range are clamped into the first or last bucket.
            val bucketIndex = floor((element - minValue) / step).toInt().coerceIn(0, buckets.lastIndex)

            return buckets[bucketIndex]
        }
    }
        .eachCountTo(buckets.associateWithTo(mutableMapOf()) { 0 })
        .toSortedMap(Comparator { b1, b2 -> b1.start.compareTo(b2.start) })
        .let(::HistogramData)
}
