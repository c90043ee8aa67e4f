/*
 * Dispatches on id to one of eleven actions against a single target, casting target to the type
 * that action needs, so id and target's type must agree or the cast throws ClassCastException.
 * Most branches forward to a single call. Id 0 recreates an Activity; before API 28 it first tries
 * a reflective relaunch with lifecycle callbacks registered around it. Id 2 hands work to a
 * one-thread executor.
 */
package app.lifecycle

import android.app.Activity
import android.content.Context
import android.os.Build
import androidx.appcompat.widget.e1_2
import androidx.emoji2.text.j_2
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.firebase.installations.FirebaseInstallations
import io.reactivex.rxjava3.android.MainThreadDisposable
import io.reactivex.rxjava3.disposables.Disposable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.rx3.RxSchedulerKt
import med.inpulse.communication.core.device.virtual.operator.VirtualAgileOperator
import med.inpulse.communication.core.device.virtual.operator.VirtualBpScanOperator
import med.inpulse.communication.core.device.virtual.operator.VirtualOperator
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/** Runs one of several small tasks on [target], selected by [id]. */
class TaskRunnable(
    @JvmField val target: Any,
    @JvmField val id: Int) : Runnable {
    override fun run() {
        when (id) {
            0 -> {
                val activity = target as Activity
                if (activity.isFinishing) {
                    return
                }
                // Becomes true only when the reflective path ran without throwing; false leads to
                // the plain recreate() below.
                val doRecreateActivity: Boolean
                // From API 28 on, recreate() is called directly and no reflection is attempted.
                if (Build.VERSION.SDK_INT >= 28) {
                    activity.recreate()
                    return
                }
                // Before API 28, try to relaunch through the activity thread; fall back to recreate().
                doRecreateActivity = (!ActivityReflection.canRelaunch() ||
                        ActivityReflection.relaunchActivityMethod != null) &&
                        (ActivityReflection.relaunchMethod != null ||
                                ActivityReflection.restartMethod != null) && try {
                    val token = ActivityReflection.tokenField.get(activity)
                    // The main-thread object is read only when a token exists; if either is null,
                    // reflection is skipped and the code falls back to recreate().
                    val mainThread = token?.let { ActivityReflection.mainThreadField.get(activity) }
                    if (token == null || mainThread == null) {
                        false
                    } else {
                        val application = activity.application
                        val callbacks = ActivityReflection.LifecycleCallbacks(activity)
                        // Callbacks are registered before the relaunch, and a
                        // RegisterLifecycleTask carrying the token is posted to mainHandler, so it
                        // runs later as a queued message rather than inline.
                        application.registerActivityLifecycleCallbacks(callbacks)
                        val mainHandler = ActivityReflection.mainHandler
                        mainHandler.post(RegisterLifecycleTask(callbacks, token))
                        try {
                            if (ActivityReflection.canRelaunch()) {
                                // The fixed arguments after token must match the reflected
                                // method's parameters; otherwise invoke throws and the catch falls
                                // back to recreate().
                                ActivityReflection.relaunchActivityMethod.invoke(mainThread, token, null, null, 0, false, null, null, false, false)
                            } else {
                                activity.recreate()
                            }
                        } finally {
                            // Posted in finally, so the callbacks are unregistered even when the
                            // relaunch throws.
                            mainHandler.post(UnregisterLifecycleTask(application, callbacks))
                        }
                        true
                    }
                } catch (ignored: Throwable) {
                    false
                }
                if (!doRecreateActivity) {
                    activity.recreate()
                }
            }
            1 -> {
                val processor = target as j_2.b_2
                processor.c()
            }
            2 -> {
                val context = target as Context
                // With zero core threads and an unbounded queue, the executor starts one worker
                // for this task; because the zero keep-alive applies to threads above the core
                // size, that worker ends once idle.
                ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue())
                    .execute(e1_2(context, 2))
            }
            3 -> {
                val receiver = target as WorkInitializer
                WorkInitializer.b(receiver)
            }
            4 -> {
                val installations = target as FirebaseInstallations
                FirebaseInstallations.b(installations)
            }
            5 -> {
                val mainThreadDisposable = target as MainThreadDisposable
                mainThreadDisposable.onDispose()
            }
            6 -> {
                val disposable = target as Disposable
                disposable.dispose()
            }
            7 -> {
                RxSchedulerKt.a(target as Ref.ObjectRef<*>)
            }
            8 -> {
                val operator = target as VirtualAgileOperator
                VirtualAgileOperator.generateAndSendPacket(operator)
            }
            9 -> {
                val operator = target as VirtualBpScanOperator
                VirtualBpScanOperator.sendBatteryInfo(operator)
            }
            else -> {
                // Every id outside 0 to 9, negatives included, lands here, so target must then be
                // a VirtualOperator.
                val operator = target as VirtualOperator<*, *, *>
                VirtualOperator.runDeviceTask(operator)
            }
        }
    }
}
