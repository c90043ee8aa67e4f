/*
 * Drives one acquisition session on a device. startAcquisition connects, starts streaming in a way
 * chosen per device type, then builds the per-signal sub-modules that consume the device's data.
 * Coroutines launched in the caller's scope copy the device's connection status, device info and
 * channel/latency statistics into state flows that callers observe. The statistics flow also feeds
 * the InCardioV3 automatic sampling-rate search, which measures throughput to pick the highest
 * rate the link sustains. The scope given to startAcquisition is kept so stopAcquisition can
 * cancel every coroutine and sub-module launched in it.
 */
package vet.inpulse.coremonitor.acquisition

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch

import med.inpulse.communication.core.device.module.BatteryModule
import med.inpulse.communication.core.device.module.ButtonHandlerModule
import med.inpulse.communication.core.device.module.EcgModule
import med.inpulse.communication.core.device.module.NibpModule
import med.inpulse.communication.core.device.module.PpgModule
import med.inpulse.communication.core.device.module.TemperatureModule
import med.inpulse.communication.core.device.types.Agile
import med.inpulse.communication.core.device.types.BpScan
import med.inpulse.communication.core.device.types.BpScanV2
import med.inpulse.communication.core.device.types.Device
import med.inpulse.communication.core.device.types.InCardio
import med.inpulse.communication.core.device.types.InCardioCs
import med.inpulse.communication.core.device.types.InCardioV3
import med.inpulse.communication.core.device.types.InMonitorBasic
import med.inpulse.communication.core.device.types.InMonitorV2
import med.inpulse.communication.core.io.engine.ChannelStatus
import med.inpulse.communication.core.locator.DeviceInfo
import med.inpulse.communication.core.log.libcommLogger
import med.inpulse.communication.core.protocol.message.EcgGain
import med.inpulse.communication.core.protocol.message.EcgSamplingRate
import med.inpulse.communication.core.protocol.message.ModuleConfig
import med.inpulse.communication.core.protocol.message.PpgSamplingRate
import med.inpulse.communication.core.protocol.message.TempSamplingRate

import vet.inpulse.coremonitor.acquisition.modules.AcquisitionControllerModule
import vet.inpulse.coremonitor.acquisition.modules.AlertAcquisitionControllerModule
import vet.inpulse.coremonitor.acquisition.modules.HrvAcquisitionControllerModule
import vet.inpulse.coremonitor.acquisition.modules.PulseBeepAcquisitionControllerModule
import vet.inpulse.coremonitor.acquisition.modules.UtilityFrequencyChangeable
import vet.inpulse.coremonitor.acquisition.modules.implementations.BatteryAcquisitionControllerModuleImpl
import vet.inpulse.coremonitor.acquisition.modules.implementations.EcgAcquisitionControllerModuleImpl
import vet.inpulse.coremonitor.acquisition.modules.implementations.HrvAcquisitionControllerModuleImpl
import vet.inpulse.coremonitor.acquisition.modules.implementations.NibpAcquisitionControllerModuleImpl
import vet.inpulse.coremonitor.acquisition.modules.implementations.PulseBeepAcquisitionControllerModuleImpl
import vet.inpulse.coremonitor.acquisition.modules.implementations.TemperatureAcquisitionControllerModuleImpl
import vet.inpulse.coremonitor.acquisition.modules.implementations.ppg.PpgAcquisitionControllerModuleImpl
import vet.inpulse.coremonitor.acquisition.modules.implementations.ppg.PpgParametersProvider
import vet.inpulse.coremonitor.model.Species
import vet.inpulse.coremonitor.signal_processing.nibp.NibpCalculator
import vet.inpulse.coremonitor.utils.UtilityFrequency
import vet.inpulse.shared.general.log.LogLevel

class AcquisitionControllerImpl(
    private val ppgParametersProvider: PpgParametersProvider,
    val nibpCalculator: NibpCalculator,
) : AcquisitionController {

    /**
     * Set by startAcquisition and cleared by stopAcquisition; null means no session has been
     * started, or the last one was stopped.
     */
    private var acquisitionScope: CoroutineScope? = null

    /**
     * Replaced as a whole on each successful start. It stays empty until the device reports its
     * sampling frequencies, and stopAcquisition does not clear it.
     */
    private val _subModules = MutableStateFlow<List<AcquisitionControllerModule>>(emptyList())
    override val subModules = _subModules.asStateFlow()

    private val _connectionStatus =
        MutableStateFlow<ChannelStatus>(ChannelStatus.Disconnected)
    override val connectionStatus = _connectionStatus.asStateFlow()

    /**
     * Defaults to 60 Hz. startAcquisition also applies it to each new set of sub-modules, so a
     * value set before a start still takes effect.
     */
    override var utilityFrequency: UtilityFrequency = UtilityFrequency._60Hz
        set(value) {
            field = value
            // The change is pushed only to the sub-modules published at this moment; modules built
            // later get the stored field in startAcquisition.
            subModules.value.filterIsInstance<UtilityFrequencyChangeable>()
                .forEach { it.changeUtilityFrequency(value) }
        }

    /**
     * Holds the device's info only between a successful connect and the next Disconnected or Error
     * status, or the end of the status collector.
     */
    private val _deviceInfo: MutableStateFlow<DeviceInfo?> = MutableStateFlow(null)
    override val deviceInfo: StateFlow<DeviceInfo?> = _deviceInfo.asStateFlow()

    /**
     * Starts as an empty DeviceConnectionStatistics and is reset to one when a session's
     * statistics collector starts and when it ends.
     */
    private val _connectionStatistics = MutableStateFlow(DeviceConnectionStatistics())
    override val connectionStatistics = _connectionStatistics

    /**
     * The HRV module is always built, even when neither ECG nor PPG is active. A missing signal is
     * replaced by an empty flow, so the module never sees peaks from it.
     */
    private fun buildHrvController(
        acquisitionScope: CoroutineScope,
        ecgAcquisitionControllerModuleImpl: EcgAcquisitionControllerModuleImpl?,
        ppgAcquisitionControllerModuleImpl: PpgAcquisitionControllerModuleImpl?,
        speciesType: Species.Type,
    ): HrvAcquisitionControllerModule {
        val ecgPeakDetectionStream =
            ecgAcquisitionControllerModuleImpl?.rawPeakDetectionStream ?: emptyFlow()
        val ppgPeakDetectionStream =
            ppgAcquisitionControllerModuleImpl?.rawPeakDetectionStream ?: emptyFlow()
        return HrvAcquisitionControllerModuleImpl(
            scope = acquisitionScope,
            ecgPeakStream = ecgPeakDetectionStream,
            ppgPeakStream = ppgPeakDetectionStream,
            species = speciesType,
        )
    }

    /**
     * Follows the same pattern as the HRV builder: each absent source contributes an empty beep
     * stream.
     */
    private fun buildPulseBeepController(
        acquisitionScope: CoroutineScope,
        ecgAcquisitionControllerModuleImpl: EcgAcquisitionControllerModuleImpl?,
        ppgAcquisitionControllerModuleImpl: PpgAcquisitionControllerModuleImpl?,
    ): PulseBeepAcquisitionControllerModule {
        val ecgPulseBeepStream = ecgAcquisitionControllerModuleImpl?.ecgBeepStream ?: emptyFlow()
        val ppgPulseBeepStream = ppgAcquisitionControllerModuleImpl?.ppgBeepStream ?: emptyFlow()
        return PulseBeepAcquisitionControllerModuleImpl(
            scope = acquisitionScope,
            ecgBeepStream = ecgPulseBeepStream,
            ppgBeepStream = ppgPulseBeepStream,
        )
    }

    /**
     * Returns a list holding one ECG entry at 500 Hz and gain 2 when ECG is requested, otherwise
     * an empty list.
     */
    private fun configureModules(modules: AcquisitionModuleRequest): List<ModuleConfig> {
        val res = mutableListOf<ModuleConfig>()
        if (modules.ecg) {
            res.add(
                ModuleConfig.Ecg(
                    samplingRate = EcgSamplingRate.Hz500, gain = EcgGain.Gain2
                )
            )
        }
        if (modules.ppg) {
            ModuleConfig.Ppg(
                samplingRate = PpgSamplingRate.Hz250,
            )
        }
        if (modules.temperature) {
            ModuleConfig.Temperature(
                samplingRate = TempSamplingRate.Hz1,
            )
        }
        return res

    }

    /**
     * Builds sub-modules in a fixed order: ECG, PPG, HRV, pulse beep, NIBP, temperature, battery,
     * then alerts last. The order matters because HRV and pulse beep take streams from the ECG and
     * PPG controllers built before them. The alert module is created from the list of all modules
     * that precede it.
     */
    private fun createSubModules(
        acquisitionScope: CoroutineScope,
        device: Device,
        modules: AcquisitionModuleRequest,
        ecgSamplingFrequency: Float?,
        ppgSamplingFrequency: Float?,
        speciesType: Species.Type,
    ): List<AcquisitionControllerModule> {
        val submodules = mutableListOf<AcquisitionControllerModule>()
        var ecgController: EcgAcquisitionControllerModuleImpl? = null
        // ECG is built only when it is requested, the device supports it, and the device reported
        // an ECG sampling frequency. A null frequency, such as from an InCardioV3 started without
        // ECG, skips the module.
        if (modules.ecg && device is EcgModule && ecgSamplingFrequency != null) {
            ecgController = EcgAcquisitionControllerModuleImpl(
                scope = acquisitionScope,
                device = device,
                samplingRate = ecgSamplingFrequency,
                species = speciesType,
            )
            submodules.add(ecgController)
        }
        var ppgController: PpgAcquisitionControllerModuleImpl? = null
        if (modules.ppg && device is PpgModule && ppgSamplingFrequency != null) {
            ppgController = PpgAcquisitionControllerModuleImpl(
                scope = acquisitionScope,
                device = device,
                samplingRate = ppgSamplingFrequency,
                ppgParametersProvider = ppgParametersProvider,
            )
            submodules.add(ppgController)
        }
        val hrvController = buildHrvController(
            acquisitionScope = acquisitionScope,
            ecgAcquisitionControllerModuleImpl = ecgController,
            ppgAcquisitionControllerModuleImpl = ppgController,
            speciesType = speciesType,
        )
        submodules.add(hrvController)

        val pulseBeepController = buildPulseBeepController(
            acquisitionScope = acquisitionScope,
            ecgAcquisitionControllerModuleImpl = ecgController,
            ppgAcquisitionControllerModuleImpl = ppgController,
        )
        submodules.add(pulseBeepController)

        // NIBP needs no sampling frequency. The button handler is passed only if the same device
        // also implements ButtonHandlerModule, otherwise null.
        if (modules.nibp && device is NibpModule) {
            val nibpCtrl = NibpAcquisitionControllerModuleImpl(
                scope = acquisitionScope,
                device = device,
                buttonHandler = device as? ButtonHandlerModule,
                nibpCalculator = nibpCalculator,
                species = speciesType,
            )
            submodules.add(nibpCtrl)
        }

        if (modules.temperature && device is TemperatureModule) {
            val temperatureCtrl = TemperatureAcquisitionControllerModuleImpl(
                scope = acquisitionScope,
                device = device,
            )
            submodules.add(temperatureCtrl)
        }
        // Battery is added whenever the device supports it, whatever the request says.
        if (device is BatteryModule) {
            val batteryCtrl = BatteryAcquisitionControllerModuleImpl(
                scope = acquisitionScope,
                device = device,
            )
            submodules.add(batteryCtrl)
        }
        // Built from the list as it stands here, so it covers every module above but not itself.
        val alertControllerModule = AlertAcquisitionControllerModule
            .fromControllers(acquisitionScope, submodules)
        submodules.add(alertControllerModule)
        return submodules
    }

    /**
     * Launched before connect in startAcquisition, so the status changes during connecting are
     * also published.
     */
    private fun monitorDeviceStatus(acquisitionScope: CoroutineScope, device: Device) {
        acquisitionScope.launch {
            try {
                device.connectionStatus().collect { state ->
                    _connectionStatus.emit(state)
                    // Device info is dropped on disconnect or error. This collector does not
                    // restore it on a later reconnect; only startAcquisition sets it.
                    if (state == ChannelStatus.Disconnected || state is ChannelStatus.Error) {
                        _deviceInfo.value = null
                    }
                }
            } finally {
                // Runs when the collector ends, fails or is cancelled (for example by
                // stopAcquisition), so observers always end on Disconnected with no device info.
                _connectionStatus.value = ChannelStatus.Disconnected
                _deviceInfo.value = null
            }
        }
    }

    private fun monitorDeviceStatistics(acquisitionScope: CoroutineScope, device: Device) {
        acquisitionScope.launch {

            // stateIn with Eagerly and a null initial value lets combine emit at once, before the
            // device has produced any statistics, with null fields.
            val channelStatistics =
                device.connectionStatistics().stateIn(this, SharingStarted.Eagerly, null)
            val latencyStatistics =
                device.latencyStatistics().stateIn(this, SharingStarted.Eagerly, null)

            try {
                // Reset before combining so numbers from a previous session don't carry into the
                // first merged value.
                _connectionStatistics.value = DeviceConnectionStatistics()
                // connectionStatistics is both an input and the output here. Each combined value
                // copies the current accumulator and replaces only the two statistics fields, so
                // any other fields are kept. Writing back an equal value emits nothing, because
                // StateFlow skips equal values, so the feedback loop settles.
                combine(
                    _connectionStatistics,
                    channelStatistics,
                    latencyStatistics,
                ) { acc, channelStats, latencyStats ->
                    acc.copy(
                        channelStatistics = channelStats,
                        latencyStatistics = latencyStats,
                    )
                }.collect { stats ->
                    _connectionStatistics.value = stats
                }
            } finally {
                // Resets the statistics when the scope is cancelled or the collector fails.
                _connectionStatistics.value = DeviceConnectionStatistics()
            }
        }
    }

    /**
     * Returns false when connect fails, leaving status updates to the collector already launched.
     * Otherwise it returns true only if the start step succeeded. On a start failure, the error is
     * also published as an Error status and no sub-modules are built.
     */
    override suspend fun startAcquisition(
        coroutineScope: CoroutineScope,
        device: Device,
        speciesType: Species.Type,
        modules: AcquisitionModuleRequest,
        requestedEcgSamplingRate: EcgSamplingRate?,
        autoAdjustSamplingRate: Boolean
    ): Boolean {
        // Stored first so that stopAcquisition can cancel the session even when connect fails
        // below.
        acquisitionScope = coroutineScope
        monitorDeviceStatus(coroutineScope, device)
        val connectRes = device.connect(coroutineScope)
        if (!connectRes) {
            return false
        }
        _deviceInfo.value = device.deviceInfo
        // Starts only after a successful connect, and must be running before the InCardioV3
        // auto-rate search, which reads connectionStatistics.
        monitorDeviceStatistics(coroutineScope, device)

        // Each branch yields a Result of (ECG frequency, PPG frequency). Only InMonitorBasic
        // reports a PPG frequency, so PPG modules are built for no other device. The BpScan types
        // report neither frequency.
        val acquisitionSamplingFrequencies = when (device) {
            is Agile -> device.startAcquisition()
                .map { Pair(it, null) }
            is InCardio -> device.startAcquisition()
                .map { Pair(it, null) }
            is InCardioCs -> device.startAcquisition()
                .map { Pair(it, null) }
            is InCardioV3 -> when {
                // Without ECG, nothing is started on an InCardioV3, and a success with no
                // frequencies is returned.
                !modules.ecg -> Result.success(null to null)
                // The search starts at the requested rate, 1000 Hz by default, and steps down. The
                // fixed-rate branch below defaults to 500 Hz instead.
                autoAdjustSamplingRate -> startAcquisitionInCardioV3autoRate(
                    device = device,
                    requestedSamplingRate = requestedEcgSamplingRate ?: EcgSamplingRate.Hz1000
                ).map { Pair(it, null) }

                else -> device.startAcquisition(
                    ModuleConfig.Ecg(
                        requestedEcgSamplingRate ?: EcgSamplingRate.Hz500,
                        EcgGain.Gain2
                    )
                ).map { Pair(it, null) }
            }

            is InMonitorBasic -> {
                // ECG and PPG share one switch on this device, so requesting either one starts
                // both streams.
                device.startAcquisition(
                    ecgPpg = modules.ecg || modules.ppg,
                    temperature = modules.temperature
                ).map { samplingFrequencies ->
                    Pair(
                        samplingFrequencies.ecgFs,
                        samplingFrequencies.ppgFs
                    )
                }
            }

            is BpScan -> Result.success(null to null)
            is BpScanV2 -> Result.success(null to null)
            is InMonitorV2 -> {
                TODO()
            }
        }
        acquisitionSamplingFrequencies.exceptionOrNull()?.let {
            _connectionStatus.emit(
                ChannelStatus.Error(it)
            )
        }
        // A null ECG or PPG frequency in the pair suppresses that module in createSubModules.
        acquisitionSamplingFrequencies.getOrNull()?.let { (ecgSamplingFrequency, ppgFrequency) ->

            val subModules = createSubModules(
                acquisitionScope = coroutineScope,
                device = device,
                modules = modules,
                ecgSamplingFrequency = ecgSamplingFrequency,
                ppgSamplingFrequency = ppgFrequency,
                speciesType = speciesType,
            )
            // Applies the current utility frequency before publishing, because the setter only
            // reaches modules already in subModules.
            subModules.filterIsInstance<UtilityFrequencyChangeable>()
                .forEach { it.changeUtilityFrequency(utilityFrequency) }
            _subModules.value = subModules
        }
        return acquisitionSamplingFrequencies.isSuccess
    }

    /**
     * Tries ECG rates from the requested one down to 500 Hz and keeps the first whose measured
     * receive rate beats its expected throughput. Each attempt starts acquisition and waits 100
     * ms. It then waits for ten more statistics updates and averages bytesReceivedPerSecond over
     * the last five. A rate that falls short is stopped before the next lower rate is tried, and a
     * start failure ends the search at once with that failure.
     */
    private suspend fun startAcquisitionInCardioV3autoRate(
        device: InCardioV3,
        requestedSamplingRate: EcgSamplingRate,
    ): Result<Float> {
        // Ordered from highest to lowest rate. The search depends on this order, since it only
        // moves toward higher indices.
        val samplingRatesWithExpectedThroughput = listOf(
            EcgSamplingRate.Hz16000 to 416_000,
            EcgSamplingRate.Hz8000 to 208_000,
            EcgSamplingRate.Hz4000 to 104_000,
            EcgSamplingRate.Hz2000 to 52_000,
            EcgSamplingRate.Hz1000 to 26_000,
            EcgSamplingRate.Hz500 to 13_000,
        )
        val SAMPLES = 5
        val requestedSamplingRateIndex = samplingRatesWithExpectedThroughput
            .indexOfFirst { it.first == requestedSamplingRate }
        // Throws rather than returning a failed Result, so the exception propagates out of
        // startAcquisition. With the default Hz1000 the index is 4, so Hz1000 and then Hz500 are
        // tried.
        if (requestedSamplingRateIndex < 0) throw IllegalArgumentException("Can't find requested sampling rate")
        val fromRequestedToLowestSamplingRate =
            requestedSamplingRateIndex until samplingRatesWithExpectedThroughput.size
        fromRequestedToLowestSamplingRate.forEach { iteration ->
            val samplingRateWithExpectedThroughput = samplingRatesWithExpectedThroughput[iteration]
            val (samplingRate, expectedThroughput) = samplingRateWithExpectedThroughput
            if (libcommLogger.logger.level <= LogLevel.DEBUG.value) {
                libcommLogger.logger.log(
                    LogLevel.DEBUG, "AcquisitionController", null,
                    "Trying to acquire with: $samplingRate. expected throughput: $expectedThroughput."
                )
            }
            val config = ModuleConfig.Ecg(samplingRate, EcgGain.Gain2)
            val failure = device.startAcquisition(config)
            if (failure.isFailure)
                return failure
            else
                delay(100)
            // Suspends until ten new statistics updates arrive, and discards the first five to let
            // the new rate settle. Updates arrive only when the combined value changes, so this
            // depends on the collector launched by monitorDeviceStatistics.
            val throughputs = _connectionStatistics
                .drop(1) // skip the current value
                .take(SAMPLES * 2) // read ten statistics updates
                .toList()
                .subList(SAMPLES, SAMPLES * 2) // keep only the last five
                .map { it.channelStatistics?.bytesReceivedPerSecond ?: 0L }
            // Integer division of the Long sum by 5. For example, 26_000, 26_500, 27_000, 27_500
            // and 28_000 sum to 135_000 and average 27_000, which is above 26_000, so Hz1000 would
            // be kept. A missing channel statistics value counts as 0.
            val averageThroughput = throughputs.sum() / throughputs.size

            if (libcommLogger.logger.level <= LogLevel.DEBUG.value) {
                libcommLogger.logger.log(
                    LogLevel.DEBUG, "AcquisitionController", null,
                    "Acquiring with $samplingRate got averageThroughput: $averageThroughput. " +
                            "lastSecond: $throughputs"
                )
            }
            // The test is strict, so an average equal to the expected value is rejected. On
            // success, the Result from startAcquisition is returned and acquisition keeps running.
            if (averageThroughput > expectedThroughput) {
                return failure
            } else {
                device.stopAcquisition()
                delay(100)
            }
        }
        // Reached only when every rate down to 500 Hz fell short; acquisition was stopped after
        // the last attempt.
        return Result.failure(IllegalStateException("Couldn't find adequate sampling frequency."))
    }

    override suspend fun stopAcquisition() {
        // Cancels the Job of the stored scope and waits for its children, which ends the status
        // and statistics collectors and runs their finally blocks. This cancels the caller's whole
        // scope, not only the work launched here, and does nothing if the scope has no Job.
        acquisitionScope?.coroutineContext?.get(Job)?.cancelAndJoin()
        acquisitionScope = null
    }
}
