/*
 * Toggles the shared flag and sends its new value, but only while shouldBlink is set.
 */
package vet.inpulse.coremonitor.utils.coroutines

import kotlinx.coroutines.channels.ProducerScope
import kotlin.jvm.internal.Ref

internal suspend fun ProducerScope<Boolean>.blink(shouldBlink: Ref.BooleanRef, flag: Ref.BooleanRef) {
    if (shouldBlink.element) {
        flag.element = !flag.element
        send(flag.element)
    }
}
