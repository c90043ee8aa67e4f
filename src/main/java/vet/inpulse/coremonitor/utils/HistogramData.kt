package vet.inpulse.coremonitor.utils

class HistogramData(
    val absoluteData: Map<ClosedFloatingPointRange<Float>, Int>
) {
    /**
     * Total number of samples.
     */
    val totalElements by lazy {
        absoluteData.values.sum()
    }

    /**
     * Bucket size relative to the total number of samples - [0..1].
     */
    val relativeData by lazy {
        // With zero samples every relative value is NaN, since each count is divided by a zero
        // total.
        absoluteData.mapValues { it.value.toDouble() / totalElements }
    }
}
