/*
 * List helpers for the PPG detectors: the second-to-last item (needs two elements), the product of
 * all items (reduce throws on an empty list), the sum of magnitudes, and a timestamped console
 * print.
 */
package vet.inpulse.coremonitor.acquisition.modules.implementations.ppg.internal

import med.inpulse.communication.core.util.fullTime
import vet.inpulse.coremonitor.utils.now
import kotlin.math.abs

internal fun List<Float>.beforeLast(): Float = this[lastIndex - 1]
internal fun List<Float>.product(): Float = this.reduce { acc, d -> acc * d }

internal fun List<Float>.sumAbsolute(): Float {
    var sum = 0f
    for (it in this) sum += abs(it)
    return sum
}

internal fun printlnTime(str: String) = println(">>> ${now().fullTime()} - $str")
