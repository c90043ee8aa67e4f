/*
 * Inclusive Double range whose emptiness and membership checks rest on plain <= comparisons.
 */
package vet.inpulse.coremonitor.utils

import kotlin.ranges.ClosedFloatingPointRange

class ClosedDoubleRange(
    override val start: Double,
    override val endInclusive: Double,
) : ClosedFloatingPointRange<Double> {
    /**
     * Any comparison with NaN is false, so a NaN bound makes the range empty.
     */
    override fun lessThanOrEquals(a: Double, b: Double): Boolean = a <= b

    override fun toString() = "($start..$endInclusive)"
}
