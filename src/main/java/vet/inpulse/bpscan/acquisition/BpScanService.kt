/*
 * Runs a bound Android service that finds one blood-pressure device, connects to it, and
 * republishes its non-invasive blood pressure results, live cuff pressure and oscillometry as
 * flows for bound clients. locateDevices takes the first device the locator emits and hands it to
 * onDeviceLocated. That method rebuilds acquisitionScope, starts acquisition, and fans the NIBP
 * module's streams out into the service's state flows. setRecordId opens a record session by
 * loading the record fields and stored measurements through RxJava, and passing null closes it and
 * resets the session flows. Measurement edits go to both persistence and history, and saveRecord
 * writes a summary NibpRecord built from the current history.
 */
package vet.inpulse.bpscan.acquisition

import android.app.Service
import android.content.Intent
import android.os.IBinder

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.sample

import med.inpulse.communication.core.device.data.NibpStatus
import med.inpulse.communication.core.device.types.Device
import med.inpulse.communication.core.io.engine.ChannelStatistics
import med.inpulse.communication.core.io.engine.ChannelStatus
import med.inpulse.communication.core.locator.DeviceInfo
import med.inpulse.communication.core.log.libcommLogger

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

import timber.log.Timber

import vet.inpulse.bpscan.utils.subsIoObserveMain
import vet.inpulse.coremonitor.acquisition.AcquisitionController
import vet.inpulse.coremonitor.acquisition.AcquisitionControllerImpl
import vet.inpulse.coremonitor.acquisition.AcquisitionModuleRequest
import vet.inpulse.coremonitor.acquisition.HistoryNibpController
import vet.inpulse.coremonitor.acquisition.modules.NibpAcquisitionControllerModule
import vet.inpulse.coremonitor.acquisition.modules.NibpState
import vet.inpulse.coremonitor.acquisition.persistence.AcquisitionPersistenceController
import vet.inpulse.coremonitor.acquisition.persistence.AcquisitionPersistenceRecordableType
import vet.inpulse.coremonitor.model.Establishment
import vet.inpulse.coremonitor.model.NibpCalculatorOutput
import vet.inpulse.coremonitor.model.NibpRecord
import vet.inpulse.coremonitor.model.Patient
import vet.inpulse.coremonitor.model.Species
import vet.inpulse.coremonitor.model.Veterinarian
import vet.inpulse.coremonitor.models.resultsOnly
import vet.inpulse.coremonitor.repository.ClientDataRepository
import vet.inpulse.coremonitor.repository.loadAllNibpMeasurementsFromRecord
import vet.inpulse.coremonitor.signal_processing.nibp.SimpleNibpCalculator
import vet.inpulse.coremonitor.signal_processing.nibp.calcMeanPressures
import vet.inpulse.coremonitor.utils.disposeTo

import vet.inpulse.shared.general.log.LogLevel
import vet.inpulse.shared.general.log.LoggerInterface

/**
 * Opts into preview coroutine APIs because the cuff-pressure collector uses sample.
 */
@FlowPreview
@ExperimentalCoroutinesApi
class BpScanService : Service(), KoinComponent {
    /**
     * Extension helpers called from the RxJava subscribe callbacks below; each one writes the
     * receiving service's flows or forwards a save outcome to the caller.
     */
    companion object {
        @JvmStatic
        fun BpScanService.setPatientValue(value: Patient) {
            patient.value = value
        }

        @JvmStatic
        fun BpScanService.setEstablishmentValue(value: Establishment) {
            establishment.value = value
        }

        @JvmStatic
        fun BpScanService.setResponsibleValue(value: Veterinarian) {
            responsible.value = value
        }

        /**
         * Runs when the history load subscribes; applyRecordHistory or logRecordLoadError later
         * sets the flag back to false.
         */
        @JvmStatic
        fun BpScanService.markLoadingStarted(disposable: Disposable) {
            isLoadingData.value = true
        }

        @JvmStatic
        fun notifySaveSuccess(onSaveResult: (Throwable?) -> Unit, record: NibpRecord) {
            onSaveResult(null)
        }

        /**
         * The caller receives the error before it is logged.
         */
        @JvmStatic
        fun notifySaveFailure(onSaveResult: (Throwable?) -> Unit, e: Throwable) {
            onSaveResult(e)
            Timber.e(e)
        }

        /**
         * Copies a loaded record into the session. The three ids each start their own repository
         * load, so patient, establishment and responsible arrive later and independently. The four
         * text fields are overwritten only when the record holds a non-null value, so a null keeps
         * the text already shown.
         */
        @JvmStatic
        fun BpScanService.applyNibpRecord(nibpRecord: NibpRecord) {
            setPatientId(nibpRecord.patientId)
            setEstablishmentId(nibpRecord.establishmentId)
            setResponsibleId(nibpRecord.responsibleId)
            setRecordStart(nibpRecord.recordStart)
            setPresentedResult(nibpRecord.presentedResult)
            nibpRecord.refCode?.let { refCode.value = it }
            nibpRecord.drugsInCourse?.let { drugsInCourse.value = it }
            nibpRecord.comments?.let { comments.value = it }
            nibpRecord.conclusion?.let { conclusion.value = it }
        }

        /**
         * Runs once the record's stored measurements have loaded. Persistence starts recording
         * NIBP under the same record id so later edits land in that record, the history is
         * replaced with the loaded results, and the loading flag is cleared.
         */
        @JvmStatic
        fun BpScanService.applyRecordHistory(
            recordId: UUID,
            resultsHistory: List<NibpCalculatorOutput.Success>
        ) {
            nibpPersistence.startRecording(recordId, setOf(AcquisitionPersistenceRecordableType.NIBP))
            nibpHistoryController.updateNibpHistory(resultsHistory)
            isLoadingData.value = false
        }

        /**
         * Clears the loading flag on failure too, so it does not stay true after a failed load.
         */
        @JvmStatic
        fun BpScanService.logRecordLoadError(t: Throwable) {
            Timber.e(t)
            isLoadingData.value = false
        }
    }

    private val timber = Timber.tag("BpScanService")

    /**
     * Root scope for locator and bookkeeping coroutines. SupervisorJob keeps one failing child
     * from cancelling its siblings. Only onDestroy cancels it.
     */
    private val scope = CoroutineScope(SupervisorJob())

    /**
     * Scope for everything tied to one device connection. Its job is a child of scope's job, so
     * cancelling scope cancels it too, while cancelling it alone leaves scope running. A cancelled
     * scope cannot start new work, so onDeviceLocated replaces it for each device.
     */
    internal var acquisitionScope = CoroutineScope(SupervisorJob(scope.coroutineContext[Job]))

    private var locateDisposable: Disposable? = null

    private val disposables = CompositeDisposable()

    private val locatorService: LocatorService = get()

    private val dataRepository: ClientDataRepository = get()

    val connectedDevice: MutableStateFlow<Device?> = MutableStateFlow(null)

    /**
     * asSharedFlow on a StateFlow replays the current value to each new collector; drop(1) skips
     * that replay, so collectors see only later changes.
     */
    val connectedDeviceEvents = connectedDevice.asSharedFlow().drop(1)

    val connectedDeviceInfo = MutableStateFlow<DeviceInfo?>(null)

    val connectionStats = MutableStateFlow<ChannelStatistics?>(null)

    private val recordIdFlow = MutableStateFlow<UUID?>(null)

    val nibpCalculator = SimpleNibpCalculator(600)

    internal val nibpHistoryController = HistoryNibpController(nibpCalculator)

    /**
     * Uses the same calculator instance as the history controller.
     */
    internal val acquisitionController: AcquisitionController = AcquisitionControllerImpl(get(), nibpCalculator)

    internal val nibpModule = MutableStateFlow<NibpAcquisitionControllerModule?>(null)

    /**
     * Reads acquisitionController.subModules and connectedDeviceInfo, so it must be declared after
     * both, because Kotlin initializes properties in declaration order.
     */
    private val nibpPersistence = AcquisitionPersistenceController(
        dataRepository,
        acquisitionController.subModules,
        connectedDeviceInfo
    )

    val nibpStatus = MutableStateFlow(NibpState.IDLE)

    val nibpHistory = nibpHistoryController.nibpHistoryStream

    val latestNibp = MutableStateFlow<NibpCalculatorOutput.Success?>(null)

    val failedResult = MutableStateFlow<NibpCalculatorOutput.Failed?>(null)

    val isCalculating = MutableStateFlow(false)

    val nibpCurrentPressure = MutableStateFlow(0F)

    /**
     * With no replay, samples emitted while nobody collects are dropped. The extra buffer of 600 *
     * 60 = 36,000 values absorbs slow collectors, so emit does not suspend.
     */
    val onlineOscillometry = MutableSharedFlow<Float>(extraBufferCapacity = 600 * 60)

    val patient = MutableStateFlow<Patient?>(null)

    val establishment = MutableStateFlow<Establishment?>(null)

    val responsible = MutableStateFlow<Veterinarian?>(null)

    val recordStart = MutableStateFlow<Long?>(null)

    val presentedResult = MutableStateFlow<Long?>(null)

    val refCode = MutableStateFlow("")

    val drugsInCourse = MutableStateFlow("")

    val comments = MutableStateFlow("")

    val conclusion = MutableStateFlow("")

    /**
     * Starts true, so clients see loading until a history load finishes. Only applyRecordHistory
     * and logRecordLoadError set it to false.
     */
    val isLoadingData = MutableStateFlow(true)

    private var locatorJob: Job? = null

    private var locatedDevice: Device? = null

    /**
     * Built lazily on first bind.
     */
    private val binder by lazy { ServiceBinder(this) }

    /**
     * Guards against a second concurrent locator run; locateDevices and isLocating read it.
     */
    private val isLocatorRunning = AtomicBoolean()

    /**
     * Ends the current connection: cancels its coroutines, disposes pending repository loads and
     * saves, and publishes null so connectedDeviceInfo follows.
     */
    private fun disconnectFromDevice() {
        acquisitionScope.cancel()
        disposables.clear()
        connectedDevice.value = null
    }

    private fun getConnectionStatusString(status: Int): String = when (status) {
        0 -> "DISCONNECTED"
        1 -> "DISCONNECTING"
        2 -> "CONNECTED"
        3 -> "CONNECTING"
        4 -> "ACQUIRING_DATA"
        5 -> "UNRESPONSIVE"
        else -> "UNKNOWN"
    }

    /**
     * The species is read from whatever patient is loaded when the device is found. The old
     * acquisition scope is cancelled and a new one created inside a coroutine on scope, so any
     * work still running for the previous device stops first.
     */
    private fun onDeviceLocated(device: Device) {
        locatedDevice = device
        val speciesType = Species.Type.parse(patient.value?.speciesId)
        scope.launch {
            acquisitionScope.cancel()
            Timber.v("cancel acquisitionScope: $acquisitionScope")
            acquisitionScope = CoroutineScope(SupervisorJob(scope.coroutineContext[Job]))
            Timber.v("create new acquisitionScope: $acquisitionScope")

            acquisitionScope.launch {
                Timber.v("Try to connect to device ${device.deviceInfo}")
                // Launched before startAcquisition, so a disconnect or error during connecting
                // already clears connectedDevice and cancels the whole acquisition scope.
                launch {
                    device.connectionStatus().collect {
                        Timber.v(it.toString())
                        when (it) {
                            ChannelStatus.Connected -> {
                            }
                            ChannelStatus.Connecting -> {
                            }
                            // Disconnected and Error end the session. Connected and Connecting
                            // change nothing here, because connectedDevice is set only after
                            // startAcquisition succeeds.
                            ChannelStatus.Disconnected, is ChannelStatus.Error -> {
                                connectedDevice.value = null
                                acquisitionScope.cancel()
                            }
                            else -> Unit
                        }
                    }
                }

                // Receives this coroutine as its scope, together with the device and the patient's
                // species.
                val connectSuccess = acquisitionController.startAcquisition(
                    this,
                    device,
                    speciesType,
                    AcquisitionModuleRequest(false, false, false, true)
                )

                // Only this block ends on failure; the status watcher launched above keeps running
                // until the scope is cancelled.
                if (!connectSuccess) {
                    return@launch
                }

                connectedDevice.value = device

                // Emissions without an NIBP module are skipped. Each emission that has one
                // publishes it and launches its own set of collectors inside this coroutine.
                acquisitionController.subModules.collect { m ->
                    val nibpModule = m.filterIsInstance<NibpAcquisitionControllerModule>().firstOrNull() ?: return@collect

                    this@BpScanService.nibpModule.value = nibpModule

                    launch {
                        // Success adds to history and becomes the latest result. Failed publishes
                        // the failure and clears the latest result. Both end the calculating state
                        // that Calculating turns on.
                        nibpModule.nibpResultStream.collect {
                            when (it) {
                                is NibpCalculatorOutput.Success -> {
                                    nibpHistoryController.addNibpMeasurement(it)
                                    latestNibp.value = it
                                    isCalculating.value = false
                                }
                                is NibpCalculatorOutput.Failed -> {
                                    failedResult.emit(it)
                                    latestNibp.value = null
                                    isCalculating.value = false
                                }
                                is NibpCalculatorOutput.Calculating -> {
                                    isCalculating.value = true
                                }
                                else -> Unit
                            }
                        }
                    }

                    launch {
                        // The replay cache is cleared once, on the first controlling sample
                        var hasReset = false
                        // Only samples taken while the module is CONTROLLING reach
                        // onlineOscillometry.
                        nibpModule.nibpOnlineOscilometryStream.collect { output ->
                            if (output.status == NibpStatus.CONTROLLING) {
                                if (!hasReset) {
                                    hasReset = true
                                    onlineOscillometry.resetReplayCache()
                                }
                                onlineOscillometry.emit(output.oscillometry)
                            }
                        }
                    }

                    launch {
                        nibpModule.nibpOnlineStateStream.collect {
                            nibpStatus.value = it
                        }
                    }
                    // Reads the same oscillometry stream as the collector above, but sample(33)
                    // passes at most the newest value every 33 ms, about 30 pressure updates per
                    // second.
                    launch {
                        nibpModule.nibpOnlineOscilometryStream
                            .sample(33)
                            .collect {
                                nibpCurrentPressure.value = it.bloodPressure
                            }
                    }
                    launch {
                        device.connectionStatistics().collect {
                            timber.v("$it")
                            connectionStats.value = it
                        }
                    }
                }
            }
        }
    }

    /**
     * Null means no record session is open.
     */
    val recordId get() = recordIdFlow.value

    /**
     * Returns false and does nothing while a locator run is active; otherwise starts one and
     * returns true. Each run takes only the first device the locator emits and then ends, so one
     * call connects at most one device.
     */
    fun locateDevices(): Boolean {
        if (this.isLocatorRunning.get()) {
            return false
        }

        locatorJob = scope.launch {
            try {
                isLocatorRunning.set(true)
                locatorService.locateDevicesIndefinitely()
                    .first()
                    .also {
                        onDeviceLocated(it)
                    }
            } finally {
                isLocatorRunning.set(false)
                locatorJob = null
            }
        }

        return true
    }

    /**
     * Clears the flag at once instead of waiting for the job's finally block, so locateDevices can
     * start a new run immediately.
     */
    fun cancelLocate() {
        locatorJob?.cancel()
        isLocatorRunning.set(false)
    }

    fun isLocating() = isLocatorRunning.get()

    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        timber.d("Service has been created")

        // Sends the communication library's log output to Timber at trace level. Every message is
        // written at debug level, whatever its LogLevel.
        libcommLogger.logger = (object: LoggerInterface {
            override var level: Int = LogLevel.TRACE.value

            override fun log(level: LogLevel, tag: String, error: Throwable?, message: String) {
                Timber.tag(tag).d(error, message)
            }
        })

        // Mirrors connectedDevice into connectedDeviceInfo, which the persistence controller
        // reads, for as long as scope lives.
        scope.launch {
            connectedDevice.collect { device ->
                connectedDeviceInfo.value = device?.deviceInfo
            }
        }
    }

    /**
     * Tears down the connection before cancelling scope; cancelling scope also cancels any
     * remaining acquisition children.
     */
    override fun onDestroy() {
        disconnectFromDevice()
        scope.cancel()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        timber.d("Start Command")
        super.onStartCommand(intent, flags, startId)
        // If the system kills the process, it does not recreate the service until something starts
        // it again.
        return START_NOT_STICKY
    }

    // region Session Resources

    fun setPatientId(patientId: UUID?) {
        // A non-null id loads the patient asynchronously and sets it when the load returns; null
        // clears it at once. The subscription is held in disposables, so disconnectFromDevice or
        // onDestroy cancel a load that is still pending.
        if (patientId != null) {
            dataRepository.loadPatient(patientId)
                .subsIoObserveMain()
                .subscribe(
                    { setPatientValue(it) },
                    { Timber.e(it) }
                )
                .disposeTo(disposables)
        } else {
            patient.value = null
        }
    }

    fun setEstablishmentId(establishmentId: UUID?) {
        // Same pattern as setPatientId: async load for an id, immediate clear for null.
        if (establishmentId != null) {
            dataRepository.loadEstablishment(establishmentId)
                .subsIoObserveMain()
                .subscribe(
                    { setEstablishmentValue(it) },
                    { Timber.e(it) }
                )
                .disposeTo(disposables)
        } else {
            establishment.value = null
        }
    }

    fun setResponsibleId(responsibleId: UUID?) {
        // Same pattern as setPatientId, for the responsible veterinarian.
        if (responsibleId != null) {
            dataRepository.loadVeterinarian(responsibleId)
                .subsIoObserveMain()
                .subscribe(
                    { setResponsibleValue(it) },
                    { Timber.e(it) }
                )
                .disposeTo(disposables)
        } else {
            responsible.value = null
        }
    }

    fun setRecordStart(epoch: Long?) {
        recordStart.value = epoch
    }

    fun setPresentedResult(epoch: Long?) {
        presentedResult.value = epoch
    }

    /**
     * Sets the id first, so recordId already returns it while its data loads.
     */
    fun setRecordId(recordId: UUID?) {
        recordIdFlow.value = recordId

        if (recordId != null) {
            // The record fields and the stored measurements load in two independent subscriptions,
            // so their callbacks can arrive in either order.
            dataRepository.loadNibpRecord(recordId)
                .subsIoObserveMain()
                .subscribe(
                    { applyNibpRecord(it) },
                    { Timber.e(it) }
                )
                .disposeTo(disposables)

            dataRepository.loadAllNibpMeasurementsFromRecord(recordId, nibpCalculator)
                .subsIoObserveMain()
                .doOnSubscribe { markLoadingStarted(it) }
                .subscribe(
                    { data -> applyRecordHistory(recordId, data) },
                    { logRecordLoadError(it) }
                )
                .disposeTo(disposables)
        } else {
            // Closes the session. Because cancelNibpProcedure launches in acquisitionScope, it has
            // an effect only while a connection scope is active.
            cancelNibpProcedure()
            // stopRecording runs in a coroutine on scope.
            scope.launch {
                nibpPersistence.stopRecording()
            }
            nibpHistoryController.updateNibpHistory(listOf())
            latestNibp.value = null
            this@BpScanService.refCode.value = ""
            this@BpScanService.drugsInCourse.value = ""
            this@BpScanService.comments.value = ""
            this@BpScanService.conclusion.value = ""
            setPatientId(null)
            setEstablishmentId(null)
            setPresentedResult(null)
            setResponsibleId(null)
        }
    }

    /**
     * An unknown id returns without any change. The updated copy is persisted first, then the
     * history controller applies the same three indices.
     */
    fun updateNibpMeasurement(
        id: Long,
        sysIndex: Int,
        meanIndex: Int,
        diaIndex: Int
    ) {
        val measurement = nibpHistoryController.nibpHistoryStream.value[id] ?: return
        nibpPersistence.updateNibpResult(measurement.copy(
            systolicIndex = sysIndex,
            meanIndex = meanIndex,
            diastolicIndex = diaIndex
        ))
        nibpHistoryController.changeNibpResultOrNull(id, sysIndex, meanIndex, diaIndex)
    }

    /**
     * Removes the measurement from the persisted record and from the shown history.
     */
    fun removeNibpMeasurement(id: Long) {
        nibpPersistence.removeNibpResult(id)
        nibpHistoryController.removeNibpMeasurement(id)
    }

    fun addNibpMeasurement(measurement: NibpCalculatorOutput.Success) {
        nibpPersistence.updateNibpResult(measurement)
        nibpHistoryController.addNibpMeasurement(measurement)
    }

    /**
     * Runs in the connection scope and does nothing without an NIBP module. A loaded patient's
     * species supplies request parameters. With no patient, or when the module returns no
     * parameters, the parameterless request is sent.
     */
    fun requestNibpProcedure() {
        acquisitionScope.launch {
            nibpModule.value?.let { module ->
                patient.value?.let { patient ->
                    module.getNibpProcedureRequestParameters(Species.Type.parse(patient.speciesId))
                }?.let { parameters ->
                    module.requestNibpProcedure(parameters)
                } ?: module.requestNibpProcedure()
            }
        }
    }

    fun cancelNibpProcedure() {
        acquisitionScope.launch {
            nibpModule.value?.cancelNibpProcedure()
        }
    }

    /**
     * Does nothing unless a record is open. Each history entry is reduced to its results, and
     * calcMeanPressures combines them. The printed systolic, mean and diastolic values are stored
     * with the session fields, and the end time is the save time. onSaveResult receives null on
     * success or the error on failure.
     */
    fun saveRecord(
        refCode: String?,
        medicationInCourse: String?,
        comments: String?,
        conclusion: String?,
        onSaveResult: (Throwable?) -> Unit
    ) {
        recordId?.let {
            val id = recordId
            val nibpResult = nibpHistory.value.map { e ->
                e.value.resultsOnly()
            }.calcMeanPressures()

            val sysNibp = nibpResult.printSys()
            val meanNibp = nibpResult.printMean()
            val diaNibp = nibpResult.printDia()
            val presentedResult = presentedResult.value
            val patientId = patient.value?.id
            val establishmentId = establishment.value?.id
            val responsibleId = responsible.value?.id
            // Requires recordStart to be set; a null value throws here, before anything is saved.
            val recordStart = recordStart.value!!
            val recordEnd = System.currentTimeMillis()

            NibpRecord(
                refCode,
                medicationInCourse,
                comments,
                conclusion,
                sysNibp,
                meanNibp,
                diaNibp,
                presentedResult,
                id,
                patientId,
                establishmentId,
                responsibleId,
                recordStart,
                false,
                recordEnd
            ).let {
                dataRepository.saveNibpRecord(it)
                    .subsIoObserveMain()
                    .subscribe(
                        { notifySaveSuccess(onSaveResult, it) },
                        { notifySaveFailure(onSaveResult, it) }
                    )
                    .disposeTo(disposables)
            }
        }
    }

    // endregion
}
