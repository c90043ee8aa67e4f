/*
 * Builds a WorkManager whose executor and task executor both run each Runnable at once on the
 * thread that submits it. It then installs that instance as the process-wide delegate, so
 * WorkManager.getInstance hands it to any code under test until a test clears the delegate.
 */
package vet.inpulse.bpscan.sync

import android.content.Context
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import java.util.concurrent.Executor

/**
 * WorkManager for a Robolectric test (androidx.work:work-testing is not served), on an in-memory
 * database, running work at once on the calling thread; the main looper delivers the results. On a
 * device androidx.startup's provider starts WorkManager, which Robolectric doesn't run: a test that
 * reaches WorkManager.getInstance (MainActivity.onCreate, a 401 in SyncAdapter) calls this first,
 * and `WorkManagerImpl.setDelegate(null)` in @After.
 */
fun startTestWorkManager(context: Context): WorkManager {
    // A single inline executor serves both roles, so work and WorkManager's own bookkeeping run on
    // the submitting thread instead of on background pools.
    val now = Executor { it.run() }
    val configuration = Configuration.Builder().setExecutor(now).setTaskExecutor(now).build()
    // setDelegate replaces the singleton that getInstance returns, and it stays installed across
    // calls until something sets it back to null.
    WorkManagerImpl.setDelegate(WorkManagerImpl(context, configuration, WorkManagerTaskExecutor(now), true))
    return WorkManager.getInstance(context)
}
