/*
 * Passes on one value in every skip. The shared counter rises with each incoming value; when it
 * reaches skip, it resets to zero and that value goes downstream.
 */
package vet.inpulse.coremonitor.utils.coroutines

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector

internal class DownSamplingCollector<T>(
    private val counter: Ref.IntRef,
    private val skip: Int,
    private val collector: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        with(counter) {
            // With a counter starting at 0 and skip 3, the third, sixth and ninth values pass.
            if (++element >= skip) {
                element = 0
                collector.emit(value)
            }
        }
    }
}
