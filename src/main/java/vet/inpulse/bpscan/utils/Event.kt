/*
 * Wraps one value and records whether it was read.
 */
package vet.inpulse.bpscan.utils

/**
 * A value posted through LiveData that is to be handled once: a later observer (after a
 * configuration change, say) gets null from getContentIfNotHandled.
 */
class Event<out T>(private val content: T) {
    private var handled = false

    /**
     * A null content also gives null, so a null payload can't be told apart from one already
     * handled.
     */
    fun getContentIfNotHandled(): T? = if (handled) null else content.also { handled = true }
}
