/*
 * Exposes a Channel as a ReceiveChannel, hiding its send methods from callers.
 */
package vet.inpulse.coremonitor.utils.coroutines

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel

/**
 * Returns the same object with no wrapper, so a cast back to Channel can still send.
 */
fun <T : Any?> Channel<T>.asReceiveChannel(): ReceiveChannel<T> = this
