/*
 * Debounces changes of the beep source: another source must be reported several times in a row
 * before it replaces the current one, and every read and update is synchronized.
 */
package vet.inpulse.coremonitor.acquisition.modules

class BeepSourceControl(
    private var currentSource: BeepSource = BeepSource.ECG,
    val changeSourceThreshold: Int = 3
) {
    private var changeSourceCounter = 0
    private var nextSource = BeepSource.ECG

    @Synchronized
    fun addCount(source: BeepSource) {
        if (currentSource == source) {
            return
        }

        if (nextSource != source) {
            nextSource = source
            changeSourceCounter = 0
            return
        }

        // With threshold 3, a new source needs four calls: the first only records it as
        // nextSource, and the next three raise the counter to 3. Calls naming the current source
        // return early without resetting this streak.
        changeSourceCounter++
        if (changeSourceCounter >= changeSourceThreshold) {
            currentSource = source
        }
    }

    @get:Synchronized
    val source: BeepSource get() = currentSource
}
