package vet.inpulse.coremonitor.utils.rxjava

import io.reactivex.rxjava3.core.ObservableOperator
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import org.reactivestreams.Subscription

/**
 * This operator is meant to smooth out a buffered flow of items. Items are queued
 * as they arrive and, on every tick of [time]/[unit], a chunk of about
 * [expectedAmount] items is emitted. Emitting pauses while fewer than
 * [expectedAmount] items are queued and resumes once more than [bufferSize]
 * items are queued. When upperLimit (bufferSize * 1.2) is crossed the chunk
 * grows by one, and when the queue falls to lowerLimit (bufferSize * 0.8) or
 * below it shrinks by one, in order to keep emitting a smoothed, consistent
 * flow alongside the emitting pace.
 * */
class FlowControlOperator<T : Any>(
    private val time: Long,
    private val unit: TimeUnit,
    private val bufferSize: Int,
    private val scheduler: Scheduler,
    private val expectedAmount: Int,
    private val bufferSupplier: () -> MutableList<T>
) : ObservableOperator<List<T>, T> {
    override fun apply(observer: Observer<in List<T>>): Observer<in T> {
        return Op(
            observer,
            bufferSize,
            time,
            unit,
            scheduler,
            expectedAmount,
            bufferSupplier
        )
    }

    class Op<T : Any>(
        private val child: Observer<in List<T>>,
        private val bufferSize: Int,
        private val time: Long,
        private val unit: TimeUnit,
        scheduler: Scheduler,
        private val expectedAmmount: Int,
        private val bufferSupplier: () -> MutableList<T>
    ) : Observer<T>, Subscription, Runnable {
        private val worker = scheduler.createWorker()
        internal val buffer = ConcurrentLinkedQueue<T>()

        /**
         * Queue sizes are compared against these with strict greater-than; with bufferSize 10 they
         * are 12 and 8.
         */
        private val upperLimit = (bufferSize * 1.2).toInt()
        private val lowerLimit = (bufferSize * 0.8).toInt()
        internal var isBuffering = true

        private fun emitIfNonEmpty() {
            val newBufferSize = buffer.size
            // Dropping below one chunk re-enters buffering, so emission stops until the queue
            // again holds more than bufferSize items.
            if (newBufferSize < expectedAmmount) {
                isBuffering = true
            } else if (isBuffering && buffer.size > bufferSize) {
                isBuffering = false
            }

            if (!isBuffering) {
                // We'll pad the buffer taking the values of its limits
                val newAmount = if (buffer.size > upperLimit) {
                    expectedAmmount + 1
                } else if (buffer.size > lowerLimit) {
                    expectedAmmount
                } else {
                    expectedAmmount - 1
                }.coerceAtLeast(1) // Coerce it at least to 1 rather than 0

                // A fresh list per emission, since the child keeps the reference it receives.
                val buffer = bufferSupplier()
                for (i in 0 until newAmount) {
                    // remove() throws on an empty queue; newAmount is never more than the size
                    // checked above because at least expectedAmmount items were present.
                    buffer.add(this.buffer.remove())
                }
                child.onNext(buffer)
            }
        }

        override fun cancel() {
            if (!worker.isDisposed) {
                worker.dispose()
            }
        }

        override fun onComplete() {
            if (!worker.isDisposed) {
                worker.schedule {
                    val rest = bufferSupplier()
                    while (buffer.isNotEmpty()) {
                        rest.add(buffer.remove())
                    }
                    if (rest.isNotEmpty()) {
                        child.onNext(rest)
                    }
                    worker.dispose()
                    child.onComplete()
                }
            } else {
                this.child.onComplete()
            }
        }

        override fun onError(e: Throwable) {
            if (!worker.isDisposed) {
                worker.dispose()
            }
            this.child.onError(e)
        }

        override fun onNext(t: T) {
            buffer.add(t)
        }

        override fun onSubscribe(d: Disposable) {
            this.child.onSubscribe(CompositeDisposable(d, worker))
            // Ticks start at once, then every time/unit, on the worker thread; onNext may run on
            // another thread, hence the concurrent queue.
            worker.schedulePeriodically(this, 0, time, unit)
        }

        /**
         * Demand is ignored; pacing comes only from the timer.
         */
        override fun request(n: Long) {
        }

        override fun run() {
            emitIfNonEmpty()
        }
    }
}
