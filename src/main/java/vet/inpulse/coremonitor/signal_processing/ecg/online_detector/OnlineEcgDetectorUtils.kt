/*
 * Runs the complex detector for R markers on a block of samples and turns each result into a Peak
 * that pairs the R sample index with the input value at that index. The detector's result list is
 * walked from its first node and freed afterwards. A null result yields an empty list.
 */
package vet.inpulse.coremonitor.signal_processing.ecg.online_detector

import med.inpulse.signal.Peak
import med.inpulse.signal_processing.data_structures.LinkedList
import med.inpulse.signal_processing.ecg.Complex
import med.inpulse.signal_processing.ecg.ComplexDetector
import med.inpulse.signal_processing.ecg.MarkerType
import med.inpulse.signal_processing.exceptions.NativeMemoryException

@Throws(NativeMemoryException::class)
fun ComplexDetector.detectPeaksOfR(
    data: FloatArray,
    relativeIndex: Long = 0L,
): List<Peak> = detect(data, arrayListOf(MarkerType.R), relativeIndex)?.let { signalResult ->
    val count = signalResult.lenth().toInt()
    buildList(count) {
        // The first node is freed even when the list is empty, so an empty result is not left
        // allocated.
        if (count <= 0) {
            signalResult.first().free()
            return@buildList
        }
        signalResult.first().apply {
            while (!done()) {
                (value() as Complex).let { markerR ->
                    val index = markerR.getMarker(MarkerType.R).sampleIndex.toInt()
                    add(
                        Peak(
                            index = index,
                            value = data[index].toDouble()
                        )
                    )
                }
                next()
            }
            // Freed only after every node has been read, because next() walks the same list.
            free()
        }
    }
} ?: emptyList()
