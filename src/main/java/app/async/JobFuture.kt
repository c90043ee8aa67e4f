/*
 * Bridges a coroutine Job to a Guava ListenableFuture by holding a SettableFuture that the job's
 * completion handler cancels or fails; every future method delegates to that SettableFuture.
 */
package app.async

import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import androidx.work.impl.utils.futures.SettableFuture
import kotlinx.coroutines.Job

/** A [ListenableFuture] that completes, fails or cancels along with [job]. */
class JobFuture<R>(@JvmField val job: Job) : ListenableFuture<R> {
  @JvmField val underlying: SettableFuture<R> = SettableFuture.create<R>()

  init {
    job.invokeOnCompletion { throwable ->
      if (throwable == null) {
        // Normal completion sets nothing here; require throws IllegalArgumentException unless
        // underlying is already done.
        require(underlying.isDone)
      } else if (throwable is CancellationException) {
        underlying.cancel(true)
      } else {
        // Uses the cause when one exists, so get reports the unwrapped exception.
        underlying.setException(throwable.cause ?: throwable)
      }
    }
  }

  override fun addListener(runnable: Runnable, executor: Executor) =
      underlying.addListener(runnable, executor)

  override fun isDone() = underlying.isDone

  override fun isCancelled() = underlying.isCancelled

  override fun cancel(mayInterruptIfRunning: Boolean) = underlying.cancel(mayInterruptIfRunning)

  override fun get(): R = underlying.get()

  override fun get(timeout: Long, unit: TimeUnit): R = underlying.get(timeout, unit)
}
