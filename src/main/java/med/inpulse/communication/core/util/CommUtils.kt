/*
 * Holds small helpers for matching strings and retrying actions.
 */
package med.inpulse.communication.core.util

import kotlin.text.contains as stringContains

/**
 * An empty list gives false.
 */
fun String.contains(list: List<String>, ignoreCase: Boolean = false): Boolean {
    return list.any { this.stringContains(it, ignoreCase) }
}

/**
 * Attempts count from 0, and the loop stops early once a result passes isSuccessAndTrue. A
 * maxRetries of zero never calls action.
 */
suspend fun repeatUntilSuccess(
    maxRetries: Int,
    action: suspend (attempt: Int) -> Result<Boolean>
): Boolean {
    var success = false
    var i = 0
    while (!success && i < maxRetries) {
        success = action(i).isSuccessAndTrue()
        ++i
    }
    return success
}
