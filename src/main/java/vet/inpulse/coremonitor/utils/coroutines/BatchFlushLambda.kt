package vet.inpulse.coremonitor.utils.coroutines

import kotlinx.coroutines.CoroutineScope

/**
 * Action to run the batch/buffer on a specific CoroutineScope
 */
private class BatchFlushLambda<T>(
    private val action: suspend (List<T>) -> Unit,
    private val buffer: ArrayList<T>,
) {
    suspend operator fun CoroutineScope.invoke() {
        // The action gets the buffer itself, not a copy, and runs even when it is empty.
        action(buffer)
    }
}
