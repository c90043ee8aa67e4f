package vet.inpulse.bpscan.utils

/**
 * A value passed through LiveData that is to be handled once: the first read takes it, later
 * reads (an observer that re-subscribes, a second observer) get null.
 */
open class Event<out T>(private val content: T) {

    private var handled = false

    fun getContentIfNotHandled(): T? {
        if (handled) {
            return null
        }
        handled = true
        return content
    }
}
