/*
 * Android helpers for dialogs, pickers, keyboard control, session and service startup, calendar
 * arithmetic, RxJava threading and LiveData events. Time pickers turn the picked fields into epoch
 * milliseconds through convertDateToEpoch, which calls setFields on a fresh Calendar.
 * getTimeBasedOnReference then moves a clock time onto the reference day and shifts it by a day
 * when needed. Dialogs are either returned or registered in a CompositeDisposable as a
 * RunnableDisposable built around dismiss(), which ties their dismissal to that composite.
 */
@file:JvmName("ExtensionsKt")

package vet.inpulse.bpscan.utils

import android.app.Activity
import android.app.ActivityManager
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.annotation.CheckResult
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
import com.google.android.material.bottomnavigation.BottomNavigationView

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.text.Normalizer
import java.util.Calendar
import java.util.Calendar.getInstance
import java.util.UUID

import med.inpulse.signal_processing.ecg.Species

import vet.inpulse.bpscan.LaunchActivity
import vet.inpulse.bpscan.R
import vet.inpulse.bpscan.account.AndroidAuthSessionProvider
import vet.inpulse.bpscan.acquisition.BpScanService
import vet.inpulse.coremonitor.model.AnestheticRecord

/**
 * Returns the same dialog so it can be chained after creation, and the AlertDialog overload keeps
 * the chained type as AlertDialog rather than Dialog.
 */
fun AlertDialog.disposeTo(disposable: CompositeDisposable): AlertDialog {
    disposable.add(RunnableDisposable { dismiss() })
    return this
}

fun Dialog.disposeTo(disposable: CompositeDisposable): Dialog {
    disposable.add(RunnableDisposable { dismiss() })
    return this
}

/**
 * Uses toString(), so a Double 3.0 shows as "3.0", not "3".
 */
fun Number.setText(view: TextView) = view.setText(this.toString())

fun AppBarLayout.show() = setExpanded(true, true)

/**
 * Replaces any existing arguments Bundle rather than adding to it, and returns the fragment for
 * chaining.
 */
fun Fragment.putPickerArgs(): Fragment {
    arguments = Bundle().apply {
        putBoolean("isPicker", true)
    }
    return this
}

/**
 * An empty string returns false at once without running the pattern.
 */
fun String.isValidPhone(): Boolean = !TextUtils.isEmpty(this) && Patterns.PHONE.matcher(this).matches()

fun String.isValidEmail(): Boolean = !TextUtils.isEmpty(this) && Patterns.EMAIL_ADDRESS.matcher(this).matches()

/**
 * The Calendar uses the default time zone and locale, so its fields depend on the device settings.
 */
fun Long.toCalendar(): Calendar = Calendar.getInstance().apply { timeInMillis = this@toCalendar }

fun Calendar.setFields(
    year: Int = 1970,
    month: Int = 0,
    dayOfMonth: Int = 0,
    hours: Int = 0,
    minutes: Int = 0,
    seconds: Int = 0,
) {
    // Resetting to epoch zero first clears every field not set below, such as milliseconds. The
    // lenient Calendar normalizes out-of-range values, so the default dayOfMonth 0 resolves to the
    // last day of the previous month.
    timeInMillis = 0L
    set(Calendar.YEAR, year)
    set(Calendar.MONTH, month)
    set(Calendar.DAY_OF_MONTH, dayOfMonth)
    set(Calendar.HOUR_OF_DAY, hours)
    set(Calendar.MINUTE, minutes)
    set(Calendar.SECOND, seconds)
}

val Calendar.msSinceEpoch: Long
    get() = timeInMillis

/**
 * The month is zero-based as in Calendar.MONTH, so January is 0.
 */
val Calendar.yearMonthDay
    get() = YearMonthDay(
        get(Calendar.YEAR),
        get(Calendar.MONTH),
        get(Calendar.DAY_OF_MONTH)
    )

val Calendar.hoursMinutesSeconds
    get() = HoursMinutesSeconds(
        get(Calendar.HOUR_OF_DAY),
        get(Calendar.MINUTE),
        get(Calendar.SECOND)
    )

/**
 * NFD splits "ç" into "c" plus a combining mark, and the regex then removes the mark, so "Ação"
 * becomes "Acao".
 */
fun CharSequence.unaccent(): String = Normalizer.normalize(this, Normalizer.Form.NFD).replace(
    REGEX_UNACCENT,
    ""
)

// this removes the accents and diacritics, in order to bypass 'á' vs 'a', etc
private val REGEX_UNACCENT = "\\p{InCombiningDiacriticalMarks}+".toRegex()

// Sends the user back to the launch screen when there is no active session.
fun Activity.needToStartSession(sessionProvider: AndroidAuthSessionProvider): Boolean {
    // Returning true tells the caller that this activity has been finished and it should stop its
    // own setup. NEW_TASK with CLEAR_TOP reuses an existing launch screen and clears the
    // activities above it.
    return if (sessionProvider.currentSession() == null) {
        val backToLaunchIntent = Intent(this, LaunchActivity::class.java)
        backToLaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        backToLaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK.or(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        startActivity(backToLaunchIntent)
        finish()
        true
    } else false
}

/**
 * The receiver must implement ServiceConnection, or the cast throws ClassCastException. Starting
 * the service before binding keeps it running after the activity unbinds.
 */
fun Activity.startAndBindBpScanService() {
    val bpScanServiceIntent = Intent(this, BpScanService::class.java)
    if (!isServiceRunning(BpScanService::class.java)) startService(bpScanServiceIntent)
    bindService(bpScanServiceIntent, this as ServiceConnection, Context.BIND_AUTO_CREATE)
}

/**
 * Does nothing when no fragment has the tag. commit() schedules the removal, so the fragment is
 * still found right after this returns.
 */
fun FragmentManager.findAndRemoveByTag(tag: String) {
    findFragmentByTag(tag)?.let { f ->
        beginTransaction().apply {
            remove(f)
            commit()
        }
    }
}

fun showKeyboardFrom(context: Context, view: View) {
    val imm: InputMethodManager = context.getSystemService(
        Context.INPUT_METHOD_SERVICE
    ) as InputMethodManager
    imm.showSoftInput(view, InputMethodManager.SHOW_FORCED)
}

/**
 * With no focused view it passes a new View that is not attached to any window.
 */
fun Activity.showKeyboard() {
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.showSoftInput(
        currentFocus ?: View(this), 1
    )
}

/**
 * A missing InputMethodManager makes this a no-op, and so does the hide call in hideKeyboardFrom.
 */
fun Activity.hideKeyboard() {
    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager? ?: return
    inputMethodManager.hideSoftInputFromWindow(
        (currentFocus ?: View(this)).windowToken, 0
    )
}

fun hideKeyboardFrom(context: Context, view: View) {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager? ?: return
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

@Suppress("DEPRECATION")
fun Activity.isServiceRunning(serviceClass: Class<*>): Boolean {
    val manager = (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
    // Only the first 100 running services are checked, and each is matched by fully qualified
    // class name.
    for (service in manager.getRunningServices(100))
        if (serviceClass.name == service.service.className)
            return true
    return false
}

fun recordBuilder() = AnestheticRecordBuilder()

/**
 * The arguments are positional, so their order must match the AnestheticRecordBuilder constructor
 * exactly.
 */
fun AnestheticRecord.builder() =
    AnestheticRecordBuilder(
        recordStart,
        anesthesiaEnd,
        anestheticInductionMedication,
        asaClassification,
        auxiliary1Id,
        auxiliary2Id,
        cardiacFrequency,
        crt,
        establishmentId,
        hoursInFasting,
        hydrationLevel,
        painScale,
        patientId,
        postAnestheticComments,
        postAnestheticMedication,
        preEvalDrugs,
        preEvalExams,
        preanestheticMedication,
        procedureDescription,
        refCode,
        regionalBlock,
        respiratoryFrequency,
        responsibleId,
        state,
        surgeonId,
        temperature,
        ventilation,
        id,
        deleted,
        lastModified
    )

/**
 * Returns other for null, "" and "   ". isNullOrBlank already covers the empty case.
 */
fun CharSequence?.ifNullBlankOrEmptySwap(other: CharSequence) =
    if (this.isNullOrBlank() || isEmpty()) other else this

/**
 * Throws IllegalArgumentException when the string is not in UUID format.
 */
fun String.toUuid(): UUID = UUID.fromString(this)

/**
 * Combines the date of reference with the clock time of time, then picks the nearest such instant.
 * For example, a reference at 23:00 on day D and a time of 01:00 first give 01:00 on D. That is 22
 * hours earlier, so 24 hours are added and the result is 01:00 on D+1.
 */
fun getTimeBasedOnReference(reference: Long, time: Long): Long {
    val (year, month, day) = reference.toCalendar().yearMonthDay
    val (hours, minutes, seconds) = time.toCalendar().hoursMinutesSeconds
    val potentialRecordStart = time.toCalendar().apply {
        setFields(
            year = year,
            month = month,
            dayOfMonth = day,
            hours = hours,
            minutes = minutes,
            seconds = seconds
        )
    }.msSinceEpoch
    // A difference of exactly twelve hours stays on the reference day.
    return when {
        // more than twelve hours away from the reference? Then it belongs to the adjacent day
        potentialRecordStart < reference - 43_200_000L -> potentialRecordStart + 86_400_000L
        potentialRecordStart > reference + 43_200_000L -> potentialRecordStart - 86_400_000L
        else -> potentialRecordStart
    }
}

/**
 * The operators return a new stream, so ignoring the result would drop the scheduling. Work runs
 * on the io pool and results arrive on the main thread.
 */
@CheckResult
fun <T : Any> Single<T>.subsIoObserveMain(): Single<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

@CheckResult
fun <T : Any> Observable<T>.subsIoObserveMain(): Observable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

@CheckResult
fun <T : Any> Maybe<T>.subsIoObserveMain(): Maybe<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

@CheckResult
fun Completable.subsIoObserveMain(): Completable =
        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun <T : Any> singleFromCallable(callable: () -> T): Single<T> =
    Single.fromCallable(callable)

/**
 * A null result from callable makes the Maybe complete empty instead of emitting.
 */
fun <T : Any> maybeFromCallable(callable: () -> T?): Maybe<T> =
    Maybe.fromCallable(callable)

fun completableFromCallable(callable: () -> Unit): Completable =
    Completable.fromCallable(callable)

/**
 * The caller owns the returned Disposable and uses it to dismiss the dialog. The date comes from
 * refTime, and only the hour and minute come from startingTime.
 */
fun openTimePickerDialog(
    context: Context,
    refTime: Calendar = getInstance(),
    startingTime: Calendar = getInstance(),
    onTimePicked: (Long) -> Unit,
): Disposable {
    val (year, month, dayOfMonth) = refTime.yearMonthDay
    val (hours, minutes) = startingTime.hoursMinutesSeconds
    // Passing the picked time through getTimeBasedOnReference means the result can fall on the day
    // before or after refTime. Seconds are always 0.
    val timePickerDialog = TimePickerDialog(/* context = */ context,
        /* listener = */ { _, hourOfDay, minute ->
            onTimePicked(
                getTimeBasedOnReference(
                    refTime.msSinceEpoch, convertDateToEpoch(
                        year,
                        month,
                        dayOfMonth,
                        hourOfDay,
                        minute
                    )
                )
            )
        },
        /* hour = */ hours,
        /* minute = */ minutes,
        /* is24HrView = */ true
    )
    timePickerDialog.show()
    return RunnableDisposable { timePickerDialog.dismiss() }
}

/**
 * The picker's zero-based month matches Calendar, so the fields pass straight through. The result
 * is midnight in the default time zone.
 */
fun openDatePickerDialog(
    context: Context,
    disposables: CompositeDisposable,
    startingTime: Calendar = getInstance(),
    onTimePicked: (Long) -> Unit,
) {
    val (year, month, dayOfMonth) = startingTime.yearMonthDay
    DatePickerDialog(context,
        { _, y, m, d ->
            onTimePicked(convertDateToEpoch(year = y, month = m, dayOfMonth = d))
        },
        /* year      = */ year,
        /* monthOfYear = */ month,
        /* dayOfMonth = */ dayOfMonth
    )
        .apply {
            show()
            disposables.add(RunnableDisposable { dismiss() })
        }
}

fun openDateTimePickerDialog(
    context: Context,
    disposables: CompositeDisposable,
    startingTime: Calendar = getInstance(),
    onTimePicked: (Long) -> Unit,
) {
    val (year, month, dayOfMonth) = startingTime.yearMonthDay
    val (hours, minutes) = startingTime.hoursMinutesSeconds
    // Picking a date opens the time picker, which starts at startingTime's hour and minute. Each
    // dialog is registered on its own, so disposing the composite covers both.
    DatePickerDialog(
        context,
        { _, y, m, d ->
            // open the time picker
            TimePickerDialog(/* context = */ context,
                /* listener = */ { _, hour, minute ->
                    onTimePicked(
                        convertDateToEpoch(
                            year = y, month = m, dayOfMonth = d, hours = hour, minutes = minute
                        )
                    )
                },
                /* hour = */ hours,
                /* minute = */ minutes,
                /* is24HrView = */ true
            )
                .apply {
                    show()
                    disposables.add(RunnableDisposable { dismiss() })
                }
        },
        /* year      = */ year,
        /* monthOfYear = */ month,
        /* dayOfMonth = */ dayOfMonth
    )
        .apply {
            show()
            disposables.add(RunnableDisposable { dismiss() })
        }
}

/**
 * A fresh default-zone Calendar gives local time. The reset inside setFields makes milliseconds 0,
 * so equal inputs give equal results.
 */
fun convertDateToEpoch(
    year: Int = 1970,
    month: Int = 0,
    dayOfMonth: Int = 0,
    hours: Int = 0,
    minutes: Int = 0,
    seconds: Int = 0,
) = getInstance().apply { setFields(year, month, dayOfMonth, hours, minutes, seconds) }.msSinceEpoch

fun <T> LiveData<Event<T>>.handleEvent(owner: LifecycleOwner, observer: Observer<T>) {
    // Calls the observer only when getContentIfNotHandled returns non-null content, and never with
    // null.
    observe(owner, Observer { event -> deliverUnhandledEvent(observer, event) })
}

fun <T> deliverUnhandledEvent(observer: Observer<T>, event: Event<T>) {
    event.getContentIfNotHandled()?.let { observer.onChanged(it) }
}

/**
 * Returns the same instance typed as LiveData, so callers holding the result cannot set values
 * through it.
 */
fun <T> MutableLiveData<T>.asLiveData(): LiveData<T> {
    return this
}

@Suppress("UNCHECKED_CAST")
fun BottomNavigationView.slideUp() {
    // Does nothing unless the view sits in a CoordinatorLayout with a
    // HideBottomViewOnScrollBehavior. The unchecked cast is needed because generic types are
    // erased at runtime.
    layoutParams.let {
        (it as? CoordinatorLayout.LayoutParams)
            ?.apply { (behavior as? HideBottomViewOnScrollBehavior<BottomNavigationView>)?.slideUp(this@slideUp) }
    }
}

/**
 * The dialog is shown before it is returned. Clicking either button also closes it, as AlertDialog
 * buttons do by default.
 */
fun showErrorDialog(
    context: Context,
    title: String,
    message: String,
    retryAction: (() -> Unit)? = null,
    ): AlertDialog = AlertDialog.Builder(context)
    .setTitle(title)
    .setMessage(message)
    .setNeutralButton(R.string.ok, ::ignoreDialogClick)
    .apply {
        // The retry button is added only when an action is supplied.
        if (retryAction != null) {
            setPositiveButton(R.string.retry) { dialog, which -> invokeOnDialogClick(retryAction, dialog, which) }
        }
    }.show()

fun showSpeciesSelectionDialog(
    context: Context,
    options: Array<Species>,
    selected: (Int) -> Unit,
): AlertDialog = AlertDialog.Builder(context)
    .setTitle(context.getString(R.string.choose_patient_species))
    .setItems(
        options.map {
            // Labels keep the order of options, so the clicked index maps back to options[index].
            // Species other than the three listed are all labeled as Other.
            context.getString(
                when (it) {
                    Species.DOG -> R.string.dog
                    Species.CAT -> R.string.cat
                    Species.HORSE -> R.string.horse
                    else -> R.string.Other
                }
            )
        }.toTypedArray()
    ) { dialog, option -> notifySpeciesClick(selected, dialog, option) }
    .show()

fun ignoreDialogClick(dialog: DialogInterface, which: Int) {}

/**
 * These named functions are used as click listeners. invokeOnDialogClick and notifySpeciesClick
 * ignore the dialog, and notifySpeciesClick passes on only the index.
 */
fun invokeOnDialogClick(action: () -> Unit, dialog: DialogInterface, which: Int) = action()

fun notifySpeciesClick(selected: (Int) -> Unit, dialog: DialogInterface, option: Int) = selected(option)
