/*
 * Wraps an optional callback as an RxJava Disposable; each dispose call runs the callback, then
 * marks the instance disposed.
 */
package vet.inpulse.bpscan.utils

import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.atomic.AtomicBoolean

class RunnableDisposable(private val disposeCall: (() -> Unit)?) : Disposable {

    private val disposed: AtomicBoolean = AtomicBoolean(false)

    override fun dispose() {
        disposeCall?.invoke()
        disposed.set(true)
    }

    override fun isDisposed(): Boolean = disposed.get()
}
