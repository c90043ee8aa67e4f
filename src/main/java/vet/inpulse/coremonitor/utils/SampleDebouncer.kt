package vet.inpulse.coremonitor.utils

/**
 * Counts ticks while the current value differs from the previous one; [tick] reports true
 * once the count exceeds [limitSamples], and then resets the state.
 */
class SampleDebouncer<T>(
    private val limitSamples: Int
) {
    private var counter: Int = 0
    private var current: T? = null
    private var previous: T? = null

    fun change(newValue: T) {
        current = newValue
        // Changing to the same value as the previous one does not reset the count.
        if (newValue != previous) {
            counter = 0
        }
    }

    fun reset() {
        counter = 0
        current = null
        previous = null
    }

    fun tick(): Boolean {
        // previous is never set except by reset, so this compares against null or the last reset
        // state.
        if (current != previous) {
            counter++
        }

        // Needs limitSamples + 1 ticks with a differing value before it reports true.
        return (counter > limitSamples).also { isLimitReached ->
            if (isLimitReached) {
                reset()
            }
        }
    }
}
