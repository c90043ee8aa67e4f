/*
 * Runs the screen for editing one NIBP record that is held by a bound BpScanService, which owns
 * the record data, device search and measurement. onCreate sets up the views and binds the
 * service, and onServiceConnected then does one of three things: it downloads stream data for the
 * record id passed in the intent, opens a new record, or keeps the one the service already holds.
 * After that, initViews ties the service's flows to the views. The companion's extension handlers
 * and the button setters switch the floating button and the bottom sheet between search,
 * searching, acquire and cancel modes. The service is usable only after connection, and onDestroy
 * clears the shared disposables.
 */
package vet.inpulse.bpscan.acquisition

import android.app.Dialog
import android.app.ProgressDialog
import android.bluetooth.BluetoothManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout

import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.text.bold
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import med.inpulse.communication.core.device.module.BatteryModule

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

import timber.log.Timber

import vet.inpulse.android.customviews.NibpHistoryChart
import vet.inpulse.bpscan.R
import vet.inpulse.bpscan.account.AndroidAuthSessionProvider
import vet.inpulse.bpscan.databinding.AcquisitionActivityBinding
import vet.inpulse.bpscan.establishments.EstablishmentPickDialog
import vet.inpulse.bpscan.establishments.EstablishmentPickViewModel
import vet.inpulse.bpscan.patients.PatientPickDialog
import vet.inpulse.bpscan.patients.PatientPickerViewModel
import vet.inpulse.bpscan.utils.BtPermissionUtils
import vet.inpulse.bpscan.utils.toCalendar
import vet.inpulse.bpscan.utils.*
import vet.inpulse.bpscan.vets.VetPickDialog
import vet.inpulse.bpscan.vets.VetPickViewModel
import vet.inpulse.coremonitor.cloud.PdfGeneratorApi
import vet.inpulse.coremonitor.cloud.StreamDownloadResult
import vet.inpulse.coremonitor.cloud.SyncManager
import vet.inpulse.coremonitor.domain.PatientItem
import vet.inpulse.coremonitor.model.Establishment
import vet.inpulse.coremonitor.model.NibpRecord
import vet.inpulse.coremonitor.model.Veterinarian
import vet.inpulse.coremonitor.repository.ClientDataRepository
import vet.inpulse.coremonitor.repository.StringsRepository
import vet.inpulse.coremonitor.utils.*
import vet.inpulse.shared.android.RequestBluetoothEnable

/**
 * The activity is its own ServiceConnection, so the bind callbacks arrive here. As a KoinComponent
 * it resolves the repositories with get() while the object is being built.
 */
@ExperimentalCoroutinesApi
@FlowPreview
class AcquisitionActivity : AppCompatActivity(), ServiceConnection, KoinComponent {

    companion object {

        /**
         * The extra holds a UUID stored as a Serializable. onCreate casts it back, and when it is
         * missing the result is null.
         */
        const val KEY_RECORD_ID = "AcquisitionActivity.recordId"

        /**
         * This no-op is the neutral button's listener. An AlertDialog button closes the dialog by
         * itself, so nothing else is needed.
         */
        @JvmStatic
        fun onNeutralDialogClick(dialog: android.content.DialogInterface, which: Int) {}

        /**
         * Builds the Intent but does not launch it; the caller must start it. A null recordId
         * makes onCreate read null, and no download happens.
         */
        fun startActivity(context: Context, recordId: UUID? = null) =
            Intent(context, AcquisitionActivity::class.java).apply {
                putExtra(KEY_RECORD_ID, recordId)
            }

        /**
         * Asks for confirmation before stopping the search. On confirm, the service stops locating
         * and the floating button goes back to search mode. The dialog is handed to disposables
         * through disposeTo.
         */
        @JvmStatic
        fun AcquisitionActivity.onSearchingDeviceClick(@Suppress("UNUSED_PARAMETER") v: View) {
            AlertDialog.Builder(this)
                .setTitle(R.string.cancel_search_question)
                .setPositiveButton(R.string.cancel) { _, _ ->
                    service.cancelLocate()
                    setSearchDeviceButton()
                }
                .show()
                .disposeTo(disposables)
        }

        /**
         * The chosen patient does not come back from show(). It arrives through patientPickVm's
         * event in initViews, which calls onPatientSelected. The tag here must match the one
         * removed there.
         */
        @JvmStatic
        fun AcquisitionActivity.onPatientClick(@Suppress("UNUSED_PARAMETER") v: View) {

            PatientPickDialog()
                .show(supportFragmentManager, "patient_pick")
        }

        /**
         * Same flow as the patient picker, using establishmentPickVm and the "establishment_pick"
         * tag.
         */
        @JvmStatic
        fun AcquisitionActivity.onEstablishmentClick(@Suppress("UNUSED_PARAMETER") v: View) {

            EstablishmentPickDialog()
                .show(supportFragmentManager, "establishment_pick")
        }

        /**
         * Same flow as the patient picker, using vetPickVm and the "responsible_pick" tag.
         */
        @JvmStatic
        fun AcquisitionActivity.onResponsibleClick(@Suppress("UNUSED_PARAMETER") v: View) {

            VetPickDialog()
                .show(supportFragmentManager, "responsible_pick")
        }

        /**
         * Removes the picker by its tag and stores only the id in the service. The label is
         * rewritten by the service.patient collector in initViews, not here.
         */
        @JvmStatic
        fun AcquisitionActivity.onPatientSelected(patient: PatientItem) {
            supportFragmentManager.apply {
                findAndRemoveByTag("patient_pick")
            }
            service.setPatientId(patient.id)
        }

        /**
         * Works like onPatientSelected, but for the establishment id.
         */
        @JvmStatic
        fun AcquisitionActivity.onEstablishmentSelected(estab: Establishment) {
            supportFragmentManager.apply {
                findAndRemoveByTag("establishment_pick")
            }
            service.setEstablishmentId(estab.id)
        }

        /**
         * Works like onPatientSelected, but for the responsible vet id.
         */
        @JvmStatic
        fun AcquisitionActivity.onResponsibleSelected(vet: Veterinarian) {
            supportFragmentManager.apply {
                findAndRemoveByTag("responsible_pick")
            }
            service.setResponsibleId(vet.id)
        }

        /**
         * Returns true for the three menu ids it handles and false for any other id, so the
         * toolbar's default handling still applies.
         */
        @JvmStatic
        fun AcquisitionActivity.onToolbarMenuItemClick(item: MenuItem): Boolean {
            when (item.itemId) {
                // saveRecord's default exit = true means that saving from the menu also closes the
                // screen once the save completes.
                R.id.save -> saveRecord()
                R.id.delete -> {
                    AlertDialog.Builder(this)
                        .setMessage(R.string.delete_record_q)
                        .setNeutralButton(R.string.cancel, ::onNeutralDialogClick)
                        .setPositiveButton(R.string.delete) { _, _ ->
                            deleteRecord()
                        }
                        .show()
                        .also { disposables.add(RunnableDisposable { it.dismiss() }) }
                }
                R.id.generate_report -> {
                    // Saves and asks SaveRecordCompletion to produce a PDF. The screen still exits
                    // afterwards, because exit keeps its default.
                    saveRecord(generatePdf = true)
                }
                else -> return false
            }
            return true
        }

        /**
         * Only reached from the error snackbar that follows loadAndInitService, so recordId is
         * already non-null for the !! there.
         */
        @JvmStatic
        fun AcquisitionActivity.onRetryLoadClick(v: View) {
            loadAndInitService()
        }

        @JvmStatic
        fun AcquisitionActivity.onPdfOpenClick(file: File, view: View) {
            // The authority string must match a FileProvider declared for this app, or
            // getUriForFile throws.
            val uri: Uri = FileProvider.getUriForFile(
                applicationContext,
                "vet.inpulse.bpscan.fileprovider",
                file,
            )
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(uri, "application/pdf")
            // READ_URI grants the viewer access to this one file. NO_HISTORY keeps the viewer out
            // of the back stack.
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NO_HISTORY
            startActivity(intent)
        }

        @JvmStatic
        fun AcquisitionActivity.onCancelProcedureClick(view: View) {
            // The cancel request goes to the service first. The sheet is then collapsed so the
            // floating button shows again.
            service.cancelNibpProcedure()
            binding.bottomSheet.bottomSheetCollapse()
        }

        /**
         * The result is ignored. Because hasRequestedEnableBtOnce is already true, the second pass
         * skips the enable prompt and calls locateDevices even if the user refused.
         */
        @JvmStatic
        fun AcquisitionActivity.onEnableBtResult(res: Boolean?) {
            locateOrRequestBluetooth()
        }

        @JvmStatic
        fun AcquisitionActivity.onBtPermissionsResult(res: Map<String, Boolean>?) {
            // Bluetooth setup restarts only when every permission was granted. A partial denial
            // leaves the buttons as they were, so the permission request is not repeated in a
            // loop.
            if (BtPermissionUtils.checkHasAllBtPermissions(this)) {
                locateOrRequestBluetooth()
            }
        }

        /** The stream download has answered: the record opens with the data there is. */
        @JvmStatic
        fun onDownloadResult(progressBar: Dialog, activity: AcquisitionActivity, result: StreamDownloadResult) = with(activity) {
            // The dialog is dismissed before the branches, so it closes for every result.
            progressBar.dismiss()
            when (result) {
                is StreamDownloadResult.Error -> {
                    // On an error the user gets a retry, which reruns loadAndInitService with its
                    // own progress dialog.
                    showSnackbar(
                        Snackbar.make(
                            binding.root,
                            R.string.error_downloading_data_verify_connection,
                            Snackbar.LENGTH_LONG,
                        ).setAction(R.string.try_again) { onRetryLoadClick(it) }
                    )
                }
                is StreamDownloadResult.NoDataOnServer -> {
                    // An indefinite snackbar stays up until the user takes the back action, which
                    // finishes the activity.
                    showSnackbar(
                        Snackbar.make(
                            binding.root,
                            R.string.data_not_available_yet,
                            Snackbar.LENGTH_INDEFINITE,
                        ).setAction(R.string.back, activity::onBackButtonClick)
                    )
                }
                else -> Unit
            }
            // Runs after every result, errors included, so the service switches to the requested
            // record even when the download failed.
            service.setRecordId(recordId)
        }

        @JvmStatic
        fun onRecordSaved(activity: AcquisitionActivity, rec: NibpRecord) {
            // Result callback for saveAndSetId. It points the service at the id the repository
            // returned.
            activity.service.setRecordId(rec.id)
        }

        @JvmStatic
        fun onFabAcquireClick(listener: (View) -> Unit, view: View) = listener(view)
    }

    /**
     * Assigned only in onServiceConnected. Any handler that reads it before the connection throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var service: BpScanService
    /**
     * Set only when the intent carried a record id. In onServiceConnected it decides whether
     * stream data must be downloaded.
     */
    private var shouldLoad: Boolean = false
    private var recordId: UUID? = null
    internal var presentedResult: Long? = null
    /**
     * Limits the Bluetooth enable prompt to one request for each activity instance.
     */
    private var hasRequestedEnableBtOnce = false
    internal var editingResult: Long? = null

    private var btManager: BluetoothManager? = null
    /**
     * Looked up from binding.bottomSheet on every access instead of being cached.
     */
    private val bottomSheetBehavior: BottomSheetBehavior<FrameLayout>
        get() = BottomSheetBehavior.from(binding.bottomSheet)

    /**
     * Registered as property initializers, so both launchers exist before the activity reaches
     * STARTED, as registerForActivityResult requires.
     */
    private val requestEnableBt = registerForActivityResult(RequestBluetoothEnable()) { onEnableBtResult(it) }
    private val requestBtPermissions =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { onBtPermissionsResult(it) }

    /**
     * Becomes true in onServiceConnected and false in onServiceDisconnected. onDestroy unbinds
     * only while it is true.
     */
    private val serviceBound = AtomicBoolean(false)

    /**
     * These view models are scoped to the activity. Their events carry the picked items into
     * initViews.
     */
    private val patientPickVm by viewModels<PatientPickerViewModel>()
    private val establishmentPickVm by viewModels<EstablishmentPickViewModel>()
    private val vetPickVm by viewModels<VetPickViewModel>()

    /**
     * Holds the Rx subscriptions and the dialogs from this screen. onDestroy clears it.
     */
    internal val disposables = CompositeDisposable()

    /**
     * Resolved through Koin while the activity object is constructed, before onCreate runs.
     */
    internal val dataRepository: ClientDataRepository = get()
    private val syncManager: SyncManager = get()
    internal val resRepo: StringsRepository = get()
    internal val pdfApi: PdfGeneratorApi = get()

    /**
     * NONE skips synchronization, which is enough as long as the binding is touched only on the
     * main thread. The first access is setContentView in onCreate.
     */
    internal val binding by lazy(LazyThreadSafetyMode.NONE) { AcquisitionActivityBinding.inflate(layoutInflater) }
    internal val sheetBinding by lazy { binding.bottomSheetContent }

    /**
     * These colors stay 0 until onCreate resolves them from resources.
     */
    internal var primaryColor = 0
    internal var secondaryColor = 0
    internal var sysColor = 0
    internal var meanColor = 0
    internal var diaColor = 0
    internal var colorOnSurface = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When this check reports true, the rest of setup is skipped. No content view is set and
        // the service is not bound.
        if (needToStartSession(get<AndroidAuthSessionProvider>())) return
        // This can be null when the platform has no Bluetooth service. locateOrRequestBluetooth
        // treats that case as "no adapter".
        btManager = ContextCompat.getSystemService(this, BluetoothManager::class.java)
        setContentView(binding.root)
        // The bind callbacks come back to this activity's onServiceConnected and
        // onServiceDisconnected.
        startAndBindBpScanService()

        primaryColor = ContextCompat.getColor(this, R.color.color_primary)
        secondaryColor = ContextCompat.getColor(this, R.color.color_secondary)
        sysColor = ContextCompat.getColor(this, R.color.nibp)
        meanColor = ContextCompat.getColor(this, R.color.ecg)
        diaColor = ContextCompat.getColor(this, R.color.ppg)
        colorOnSurface = ContextCompat.getColor(this, R.color.color_on_surface)

        // A missing extra gives null, which leaves shouldLoad false.
        recordId = intent.extras?.getSerializable(KEY_RECORD_ID) as UUID?
        if (recordId != null) {
            shouldLoad = true
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.historyChart.apply {
            horizontalAxisMode = NibpHistoryChart.HorizontalAxisMode.UNIFORM
            verticalAxisMode = NibpHistoryChart.VerticalAxisMode.ROUNDED
        }

        // Keep the bottom sheet below the status bar
        val statusBarHeight = getStatusBarHeight()
        binding.bottomSheetMargin.updateLayoutParams<CoordinatorLayout.LayoutParams> {
            topMargin = statusBarHeight
        }
        // Ties the floating button and the sheet content to the sheet's position.
        bottomSheetBehavior.setBottomSheetCallback(
            object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // Offsets below 0 occur between collapsed and hidden and are ignored. Above 0
                    // the two fade against each other: at an offset of 0.25 the button alpha is
                    // 0.75 and the sheet content alpha is 0.25.
                    if (slideOffset >= 0) {
                        binding.extendedFab.alpha = (1.0f - slideOffset)
                        binding.bottomSheetContent.bottomSheetRoot.alpha = (slideOffset)
                    }
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    onBottomSheetStateChanged(newState)
                }
            },
        )

        binding.toolbar.title = getText(R.string.edit_record)
        binding.toolbar.setNavigationIcon(R.drawable.back_arrow_on_primary)
        binding.toolbar.setNavigationOnClickListener(::onBackButtonClick)
        binding.toolbar.inflateMenu(R.menu.nibp_record_menu)
        binding.toolbar.setOnMenuItemClickListener { onToolbarMenuItemClick(it) }

        binding.extendedFab.text = "      "
        // Applies the current state once, so the alphas are right before the first state change
        // reaches the callback.
        onBottomSheetStateChanged(bottomSheetBehavior.state)
    }

    private fun loadAndInitService() {

        // An indeterminate progress dialog that the user cannot cancel. It stays up until a result
        // or an error arrives.
        val progressBar = ProgressDialog.show(
            this, getString(R.string.loading),
            getString(R.string.loading_record_data), true, false,
        )
            .disposeTo(disposables)

        // Requires recordId. The only callers are onServiceConnected with shouldLoad set and the
        // retry action that follows it.
        syncManager.downloadStreamDataIfRequired(recordId!!)
            .subsIoObserveMain()
            .subscribe({ result -> onDownloadResult(progressBar, this, result) }, { e ->
                progressBar.dismiss()
                Timber.e(e)
                // A load failure shows the message, and dismissing the alert finishes the
                // activity.
                AlertDialog.Builder(this)
                    .setTitle(R.string.error)
                    .setMessage(e.message)
                    .setOnDismissListener { dialog ->
                        dialog.dismiss()
                        exitActivity()
                    }
                    .show()
                    .disposeTo(disposables)
            })
            .disposeTo(disposables)
    }

    private fun onBottomSheetStateChanged(newState: Int) {
        // Collapsed, hidden and any other settled state show the floating button, and expanded
        // hides it. Dragging and settling are left to onSlide's alphas.
        when (newState) {
            BottomSheetBehavior.STATE_COLLAPSED -> setShowingBottomSheetButton(true)
            BottomSheetBehavior.STATE_EXPANDED -> setShowingBottomSheetButton(false)
            BottomSheetBehavior.STATE_DRAGGING,
            BottomSheetBehavior.STATE_SETTLING -> { /* no-op */
            }
            else -> setShowingBottomSheetButton(true)
        }
    }

    private fun onSearchDeviceClick(@Suppress("UNUSED_PARAMETER") v: View) {
        locateOrRequestBluetooth()
    }

    /**
     * Chooses a path in order. With no adapter it locates directly. With missing permissions it
     * requests them, and the result comes back here. With Bluetooth off and no earlier prompt it
     * asks once. Otherwise it locates. Only a true return from locateDevices switches the button
     * to searching mode.
     */
    private fun locateOrRequestBluetooth() {
        btManager?.adapter?.also { adapter ->
            if (BtPermissionUtils.checkHasAllBtPermissions(this)) {
                if (!adapter.isEnabled && !hasRequestedEnableBtOnce) { //enable bt
                    hasRequestedEnableBtOnce = true
                    requestEnableBt.launch(null)
                } else {
                    if (service.locateDevices()) {
                        setSearchingDeviceButton()
                    }
                }
            } else {
                requestBtPermissions.launch(BtPermissionUtils.bluetoothPermissions)
            }
        } ?: run {
            // Here the buttons are not switched to searching mode, whatever locateDevices returns.
            service.locateDevices() //device does not support Bluetooth
        }
    }

    internal fun exitActivity() {
        this.finish()
    }

    private fun saveAndSetId() {
        val now = System.currentTimeMillis()
        // The record name is the current local time written as year_month_day__hour_minute. The
        // record gets the same millisecond value twice in its constructor.
        val strDate = SimpleDateFormat("yyyy_MM_dd__HH_mm", Locale.getDefault())
            .format(now.toCalendar().time)

        val record = NibpRecord(
            strDate,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            now,
            false,
            now,
        )

        // Saving runs through subsIoObserveMain. On success onRecordSaved switches the service to
        // the saved id, and failures are only logged.
        dataRepository.saveNibpRecord(record)
            .subsIoObserveMain()
            .subscribe(
                { rec -> onRecordSaved(this, rec) },
                { Timber.e(it) },
            )
            .disposeTo(disposables)
    }

    /**
     * Reads the four text fields at call time and passes them to the service. SaveRecordCompletion
     * receives whether to generate a PDF and whether to exit.
     */
    private fun saveRecord(generatePdf: Boolean = false, exit: Boolean = true) {
        service.saveRecord(
            refCode = binding.refCode.text.toString(),
            medicationInCourse = binding.drugsInCourse.text.toString(),
            comments = binding.comments.text.toString(),
            conclusion = binding.conclusion.text.toString(),
            onSaveResult = SaveRecordCompletion(generatePdf, this, exit),
        )
    }

    internal fun setAcquireButton() {
        // Saves the current text without leaving the screen, then starts a measurement, so edits
        // are handed to the service before acquiring.
        val listener: (View) -> Unit = {
            saveRecord(generatePdf = false, exit = false)
            requestProcedure()
        }
        binding.extendedFab.apply {
            setText(R.string.new_acquisition)
            setIconResource(R.drawable.ic_bp_scan_logo)
            setOnClickListener { onFabAcquireClick(listener, it) }
        }
        // The sheet button uses the listener directly, while the floating button goes through
        // onFabAcquireClick. Both run the same action.
        sheetBinding.bottomSheetAcquireButton.apply {
            setText(R.string.new_acquisition)
            setOnClickListener(listener)
        }
    }

    /**
     * A null listener makes the sheet button do nothing while searching. Only the floating button
     * offers a cancel, through onSearchingDeviceClick.
     */
    internal fun setSearchingDeviceButton() {
        binding.extendedFab.apply {
            setText(R.string.searching_device)
            setIconResource(R.drawable.ic_bluetooth_searching_black_24dp)
            setOnClickListener { onSearchingDeviceClick(it) }
        }
        sheetBinding.bottomSheetAcquireButton.apply {
            setText(R.string.searching_device)
            setOnClickListener(null)
        }
    }

    /**
     * In this mode the sheet button also has no action, and only the floating button starts a
     * search.
     */
    internal fun setSearchDeviceButton() {
        binding.extendedFab.apply {
            text = getString(R.string.search_device)
            setIconResource(R.drawable.ic_bluetooth_black_24dp)
            setOnClickListener(::onSearchDeviceClick)
        }
        sheetBinding.bottomSheetAcquireButton.apply {
            setText(R.string.search_device)
            setOnClickListener(null)
        }
    }

    /**
     * Exactly one of the floating button and the sheet content is opaque. The button is also made
     * unclickable while transparent, so it cannot be tapped while hidden.
     */
    private fun setShowingBottomSheetButton(isShowing: Boolean) {
        binding.extendedFab.apply {
            isClickable = isShowing
            alpha = if (isShowing) 1f else 0f
        }
        binding.bottomSheetContent.bottomSheetRoot.alpha = if (isShowing) 0f else 1f
    }

    /**
     * While acquiring, the floating button expands the sheet and the sheet button cancels the
     * procedure.
     */
    internal fun setCancelButton() {
        binding.extendedFab.apply {
            setText(R.string.acquiring)
            setIconResource(R.drawable.ic_keyboard_arrow_up_black_24dp)
            setOnClickListener(::onExpandSheetClick)
        }
        sheetBinding.bottomSheetAcquireButton.apply {
            setText(R.string.cancel)
            setOnClickListener { onCancelProcedureClick(it) }
        }
    }

    /**
     * Clears the live plot and swaps the last result for the live views before asking the service,
     * so old data is gone when new samples arrive.
     */
    private fun requestProcedure() {
        sheetBinding.onlineOscillometry.clearData()
        sheetBinding.lastNibpResult.visibility = View.INVISIBLE
        sheetBinding.onlineOscillometry.visibility = View.VISIBLE
        sheetBinding.currentPressure.visibility = View.VISIBLE
        service.requestNibpProcedure()
    }

    private fun onExpandSheetClick(@Suppress("UNUSED_PARAMETER") v: View) {
        binding.bottomSheet.bottomSheetExpand()
    }

    private fun onBackButtonClick(@Suppress("UNUSED_PARAMETER") v: View) {
        exitActivity()
    }

    override fun onBackPressed() {
        // An expanded sheet is collapsed first. Only the next back press leaves the screen.
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            binding.bottomSheet.bottomSheetCollapse()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposables ends the subscriptions and dismisses the dialogs registered with
        // it.
        disposables.clear()
        if (serviceBound.get()) {
            // The record id is cleared only when the activity is really finishing. After a
            // rotation, for example, the service keeps the id, and onServiceConnected finds the
            // same record and opens no new one.
            if (isFinishing) {
                service.setRecordId(null)
            }
            unbindService(this)
        }
    }

    /**
     * Three cases. If a record id was requested and differs from the service's id, the record is
     * downloaded. If the service holds no record, a new one starts. Otherwise the service's record
     * is kept, which covers a rotation where both ids are equal.
     */
    override fun onServiceConnected(name: ComponentName?, callback: IBinder?) {
        serviceBound.set(true)
        service = (callback as ServiceBinder).service
        val currentRecordId = service.recordId
        when {
            shouldLoad && recordId != currentRecordId -> loadAndInitService()
            currentRecordId == null -> {
                // no record open yet, start a new one
                val now = System.currentTimeMillis()
                val strDate = SimpleDateFormat("yyyy_MM_dd__HH_mm", Locale.getDefault())
                    .format(now.toCalendar().time)
                // The new record gets a random id, and its start time is now.
                UUID.randomUUID()
                    .also { id ->
                        service.setRecordStart(now)
                        service.setRecordId(id)
                    }
                // set in the service, whose refCode the field shows (initViews)
                service.refCode.value = strDate
            }
            else -> Unit
        }
        // Runs on every connection, after the record id has been settled, so the collectors read
        // the chosen record.
        this.initViews()
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        // Clears the service's record before the bound flag is reset.
        service.setRecordId(null)
        serviceBound.set(false)
    }

    override fun onStart() {
        super.onStart()
        // For example, after a snackbar hid the sheet, returning to the screen brings it back to
        // collapsed, unless it was expanded.
        if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {
            binding.bottomSheet.bottomSheetCollapse()
        }
    }

    private fun initViews() {

        // launchWhenCreated blocks pause only below CREATED. launchWhenStarted blocks pause while
        // the activity is stopped, so those updates wait until it is visible again.
        lifecycleScope.launchWhenCreated {
            service.connectedDevice.collect(DeviceCollector(this@AcquisitionActivity))
        }

        lifecycleScope.launchWhenStarted {
            service.connectedDeviceEvents.collect(DeviceConnectionSnackbarCollector(this@AcquisitionActivity))
        }

        lifecycleScope.launchWhenStarted {
            service.isCalculating.collect { calculating ->
                if (calculating) {
                    sheetBinding.currentPressure.setText(R.string.calculating)
                }
            }
        }

        lifecycleScope.launchWhenStarted {
            service.nibpHistory.collect { data ->
                MeasurementsCollector(this@AcquisitionActivity).emit(data)
                // A null or empty history hides the chart. Otherwise the list scrolls to its last
                // item, index size - 1.
                if (data != null && data.isNotEmpty()) {
                    binding.historyChart.visibility = View.VISIBLE
                    binding.recyclerView.smoothScrollToPosition(data.size - 1)
                } else {
                    binding.historyChart.visibility = View.GONE
                }
            }
        }

        lifecycleScope.launchWhenStarted {
            service.nibpStatus.collect(StateCollector(this@AcquisitionActivity))
        }

        lifecycleScope.launchWhenStarted {
            service.connectionStats.collect { event ->
                sheetBinding.channelSpeed.text = getBytesPerSecondString(event?.bytesReceivedPerSecond ?: 0)
            }
        }

        // OnlineOscillometry: handle low pass plotting in NIBP
        lifecycleScope.launchWhenStarted {
            service.onlineOscillometry.collect { data ->
                data?.also {
                    sheetBinding.onlineOscillometry.add(it)
                }
            }
        }

        // cuff pressure: received during measurements
        lifecycleScope.launchWhenStarted {
            service.nibpCurrentPressure.collect { cuffPressure ->
                when (cuffPressure) {
                    // A null pressure clears the text. A value is rounded for display, so 123.6 is
                    // shown as 124.
                    null -> sheetBinding.currentPressure.text = ""
                    else -> sheetBinding.currentPressure.text = getString(
                        R.string.current_pressure_mmHg,
                        cuffPressure.roundToInt(),
                    )
                }
            }
        }

        lifecycleScope.launchWhenCreated {
            service.patient.collect { patient ->
                binding.patientValue.text = patient?.name ?: getString(R.string.click_to_choose_patient)
            }
        }
        lifecycleScope.launchWhenCreated {
            service.establishment.collect { establishment ->
                binding.establishmentValue.text = establishment?.name ?: getString(R.string.click_to_choose_establishment)
            }
        }
        lifecycleScope.launchWhenCreated {
            service.responsible.collect { responsible ->
                binding.responsibleValue.text = responsible?.name ?: getString(R.string.click_to_choose_responsible_vet)
            }
        }

        lifecycleScope.launchWhenCreated {
            service.recordStart.collect(RecordStartCollector(this@AcquisitionActivity))
        }

        lifecycleScope.launchWhenCreated {
            service.presentedResult.collect(PresentedResultCollector(this@AcquisitionActivity))
        }

        lifecycleScope.launchWhenCreated {
            // Each emission overwrites the edit field. Typed text reaches the service only when
            // saveRecord reads the field.
            service.refCode.collect { refCode ->
                binding.refCode.setText(refCode)
            }
        }

        lifecycleScope.launchWhenCreated {
            service.drugsInCourse.collect { drugsInCourse ->
                binding.drugsInCourse.setText(drugsInCourse)
            }
        }

        lifecycleScope.launchWhenCreated {
            service.comments.collect { comments ->
                binding.comments.setText(comments)
            }
        }

        lifecycleScope.launchWhenCreated {
            service.conclusion.collect { conclusion ->
                binding.conclusion.setText(conclusion)
            }
        }

        // Each picker's event ends in an onXSelected handler, which removes the dialog and sets
        // the id in the service.
        patientPickVm.pickedPatient.handleEvent(this) { onPatientSelected(it) }
        binding.patient.setOnClickListener { onPatientClick(it) }

        establishmentPickVm.pickedEstablishment.handleEvent(this) { onEstablishmentSelected(it) }
        binding.establishment.setOnClickListener { onEstablishmentClick(it) }

        vetPickVm.pickedVet.handleEvent(this) { onResponsibleSelected(it) }
        binding.responsible.setOnClickListener { onResponsibleClick(it) }

        binding.recordStart.setOnClickListener(::onDateTimeClick)

        lifecycleScope.launchWhenCreated {
            // INVISIBLE keeps the progress indicator's space in the layout while it is hidden.
            service.isLoadingData.collect { isLoading ->
                binding.dataLoadingProgress.visibility = if (isLoading) View.VISIBLE else View.INVISIBLE
            }
        }

        lifecycleScope.launchWhenStarted {
            service.latestNibp.collect(NibpResultCollector(this@AcquisitionActivity))
        }

        lifecycleScope.launchWhenStarted {
            // Any non-null failed result shows the same connection message.
            service.failedResult.collect { failedResult ->
                if (failedResult != null) {
                    showSnackbar(
                        Snackbar.make(binding.root, R.string.check_connection_app_device, Snackbar.LENGTH_LONG)
                    )
                }
            }
        }

        lifecycleScope.launchWhenStarted {
            // battery updates follow the currently connected device
            var batteryJob: Job? = null
            service.connectedDevice.collect { device ->
                batteryJob?.cancel()
                // The previous battery job is cancelled before the next one starts, so only the
                // current device's battery is collected. A device that is not a BatteryModule
                // hides the indicator.
                batteryJob = configureBattery(device as? BatteryModule)
            }
        }

        sheetBinding.channelSpeed.visibility = View.GONE
    }

    internal fun setBatteryAsUnknown() {
        // Sets the depleting image with level -1, outside the 1..7 range that getBatteryLevel maps
        // valid capacities to.
        sheetBinding.battery.apply {
            setImageResource(R.drawable.battery_depleting)
            setImageLevel(-1)
        }
    }

    /**
     * Returns a Job the caller can cancel. With no module it returns a fresh Job that runs
     * nothing, so cancelling it has no effect.
     */
    internal fun CoroutineScope.configureBattery(module: BatteryModule?): Job {
        return if (module != null) {
            sheetBinding.battery.visibility = View.VISIBLE
            launch {
                collectBattery(module)
            }
        } else {
            sheetBinding.battery.visibility = View.GONE
            Job()
        }
    }

    /**
     * Maps a percentage to levels 1 through 7. For example, 55 gives 4, 19 gives 1 and 100 gives
     * 7. Values below 0 or above 100 give 0.
     */
    internal fun getBatteryLevel(batteryCapacity: Int): Int {
        return when (batteryCapacity) {
            in 0..19 -> 1
            in 20..29 -> 2
            in 30..49 -> 3
            in 50..59 -> 4
            in 60..79 -> 5
            in 80..89 -> 6
            in 90..100 -> 7
            else -> 0
        }
    }

    private fun getBytesPerSecondString(bytesPerSecond: Long, prependStr: String = ""): String {
        // The test is strictly greater than 1024, so 1024 gives " 1024 B/s" and 1536 gives " 1
        // kB/s" after integer division. With the default empty prefix, the string starts with a
        // space.
        return if (bytesPerSecond > 1024L) {
            "$prependStr ${bytesPerSecond / 1024} kB/s"
        } else {
            "$prependStr $bytesPerSecond B/s"
        }
    }

    private fun onDateTimeClick(@Suppress("UNUSED_PARAMETER") v: View) {
        // The picker returns epoch milliseconds, which are wrapped in a Date and written back to
        // the service as the record start.
        openDateTimePickerDialog(this, disposables) { onDateTimeSelected(Date(it)) }
    }

    private fun onDateTimeSelected(date: Date) {
        service.setRecordStart(date.time)
    }

    private fun deleteRecord() {
        val id = service.recordId
        // With no record id there is nothing to delete, and the screen just closes. A failed
        // delete is only logged, and the screen stays open.
        if (id != null) {
            dataRepository.deleteRecord(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    exitActivity()
                }, {
                    Timber.e(it)
                })
                .disposeTo(disposables)
        } else {
            exitActivity()
        }
    }

    internal fun showPdfSnackbar(file: File) {
        // Indefinite, so the Open action stays available until the user acts or another snackbar
        // replaces it.
        val snackbar = Snackbar.make(
            binding.root,
            getString(R.string.pdf_generated_successfully),
            Snackbar.LENGTH_INDEFINITE,
        )
        snackbar.setAction(
            getString(R.string.open),
        ) { onPdfOpenClick(file, it) }
        showSnackbar(snackbar)
    }

    /**
     * Every snackbar goes through here. The sheet is hidden while the snackbar is shown and
     * collapsed after it is dismissed, even if the sheet was expanded before.
     */
    private fun showSnackbar(snack: Snackbar) {
        snack.addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                binding.bottomSheet.bottomSheetCollapse()
            }

            override fun onShown(sb: Snackbar?) {
                binding.bottomSheet.bottomSheetHide()
            }
        })
        snack.show()
    }
}
