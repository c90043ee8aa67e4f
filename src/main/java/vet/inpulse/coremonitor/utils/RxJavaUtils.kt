/*
 * RxJava helpers that expose a processor only as a Flowable, add a disposable to a composite, and
 * treat a null disposable as disposed.
 */
package vet.inpulse.coremonitor.utils

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.processors.FlowableProcessor

fun <T : Any> FlowableProcessor<T>.asFlowable(): Flowable<T> {
    return this
}

fun Disposable.disposeTo(compositeDisposable: CompositeDisposable): Boolean {
    return compositeDisposable.add(this)
}

fun Disposable?.isDisposedOrNull(): Boolean {
    return this == null || isDisposed
}
