/*
 * Stores each incoming Boolean in the shouldBlink ref that blink reads. On false, it also sends
 * false and resets flag.
 */
package vet.inpulse.coremonitor.utils.coroutines

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal class SwitchToBlinkerCollector<T>(
    private val shouldBlink: Ref.BooleanRef,
    private val scope: ProducerScope<Boolean>,
    private val flag: Ref.BooleanRef
) :
    FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        shouldBlink.element = value
        if (!value) {
            scope.send(false)
            // Because flag is reset, the first toggle after blinking is re-enabled sends true.
            flag.element = false
        }
    }
}
