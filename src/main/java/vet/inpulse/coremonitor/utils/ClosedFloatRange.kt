/*
 * Inclusive Float range whose emptiness and membership checks rest on plain <= comparisons.
 */
package vet.inpulse.coremonitor.utils

import kotlin.ranges.ClosedFloatingPointRange

class ClosedFloatRange(
    override val start: Float,
    override val endInclusive: Float,
) : ClosedFloatingPointRange<Float> {
    /**
     * Any comparison with NaN is false, so a NaN bound makes the range empty.
     */
    override fun lessThanOrEquals(a: Float, b: Float): Boolean = a <= b

    override fun toString() = "($start..$endInclusive)"
}
