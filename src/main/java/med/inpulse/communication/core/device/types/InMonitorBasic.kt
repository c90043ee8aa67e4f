package med.inpulse.communication.core.device.types

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import med.inpulse.communication.core.device.data.BatteryInfo
import med.inpulse.communication.core.device.data.EcgData
import med.inpulse.communication.core.device.data.EcgDataType
import med.inpulse.communication.core.device.data.MonitorSamplingFrequencies
import med.inpulse.communication.core.device.data.NibpData
import med.inpulse.communication.core.device.data.NibpProcedureRequest
import med.inpulse.communication.core.device.data.PpgCalibrationControlMode
import med.inpulse.communication.core.device.data.PpgCalibrationParameters
import med.inpulse.communication.core.device.data.PpgData
import med.inpulse.communication.core.device.data.PpgDiagnosis
import med.inpulse.communication.core.device.data.PpgState
import med.inpulse.communication.core.device.data.TemperatureData
import med.inpulse.communication.core.device.module.BatteryModule
import med.inpulse.communication.core.device.module.BootloaderModule
import med.inpulse.communication.core.device.module.EcgModule
import med.inpulse.communication.core.device.module.NibpModule
import med.inpulse.communication.core.device.module.PingerModule
import med.inpulse.communication.core.device.module.PpgModule
import med.inpulse.communication.core.device.module.TemperatureModule
import med.inpulse.communication.core.device.module.impl.BootloaderModuleImpl
import med.inpulse.communication.core.device.module.impl.InMonitorBasicNibpModuleImpl
import med.inpulse.communication.core.device.module.impl.InMonitorTemperatureModuleImpl
import med.inpulse.communication.core.device.module.impl.MonitorBatteryModuleImpl
import med.inpulse.communication.core.device.module.impl.PingerModuleImpl
import med.inpulse.communication.core.device.module.impl.ecg.EcgPpgMonitorModuleImpl
import med.inpulse.communication.core.io.engine.CommunicationEngine
import med.inpulse.communication.core.io.interactor.Interactor
import med.inpulse.communication.core.locator.DeviceInfo
import med.inpulse.communication.core.locator.StateSnapshot
import med.inpulse.communication.core.protocol.message.Connect
import med.inpulse.communication.core.protocol.message.EcgGain
import med.inpulse.communication.core.protocol.message.StartEcgPpg
import med.inpulse.communication.core.protocol.message.StartTemp
import med.inpulse.communication.core.protocol.message.StopAll
import med.inpulse.communication.core.util.isSuccessAndTrue
import med.inpulse.communication.core.protocol.message.EcgSamplingRate
import med.inpulse.communication.core.protocol.message.PpgSamplingRate

// Default sampling frequencies: ECG at 500 Hz, PPG at 250 Hz

private val defaultEcgFs = EcgSamplingRate.Hz500.nominal

/**
 * Nominal rate of the 250 Hz PPG entry, used as the default PPG frequency.
 */
private val defaultPpgFs = PpgSamplingRate.Hz250.nominal

/**
 * Implementation of the In-Monitor Basic device.
 *
 * This class represents an In-Monitor Basic device which extends the various monitoring capabilities
 * to include ECG, PPG, NIBP, and temperature monitoring. It utilizes specific module implementations
 * like [EcgPpgMonitorModuleImpl], [InMonitorTemperatureModuleImpl], and [InMonitorBasicNibpModuleImpl].
 *
 * It also handles PPG calibration parameters based on the [PpgCalibrationControlMode] management strategy.
 *
 * @param deviceInfo [DeviceInfo] containing device identifier and model.
 * @param stateSnapshot Initial [StateSnapshot] capturing the device's current state.
 * @param engine The [CommunicationEngine] for underlying data transport.
 * @param ppgCalibrationControlMode Specifies strategy for managing PPG calibration parameters.
 */
class InMonitorBasic(
    deviceInfo: DeviceInfo,
    stateSnapshot: StateSnapshot?,
    engine: CommunicationEngine,
    ppgCalibrationControlMode: PpgCalibrationControlMode,
    useAutomaticTemperatureCoefficient: Boolean,
    override val interactor: Interactor = Interactor(engine),
    private val ecgPpgModule: EcgPpgMonitorModuleImpl = EcgPpgMonitorModuleImpl(
        interactor,
        ppgCalibrationControlMode,
        defaultEcgFs,
        defaultPpgFs,
    ),
    private val tempModule: TemperatureModule = InMonitorTemperatureModuleImpl(
        interactor,
        useAutomaticTemperatureCoefficient
    ),
    private val nibpModule: NibpModule = InMonitorBasicNibpModuleImpl(interactor),
    private val batteryModule: BatteryModule = MonitorBatteryModuleImpl(interactor),
    private val bootloaderModule: BootloaderModule = BootloaderModuleImpl(interactor),
    private val pingerModule: PingerModule = PingerModuleImpl(interactor),
) : Device(deviceInfo, stateSnapshot, engine),
    EcgModule by ecgPpgModule,
    TemperatureModule by tempModule,
    NibpModule by nibpModule,
    PpgModule by ecgPpgModule,
    BatteryModule by batteryModule,
    BootloaderModule by bootloaderModule,
    PingerModule by pingerModule {

    /**
     * Unused within the code shown here.
     */
    private val defaultEcgGain = EcgGain.Gain2

    // Modules are initialized individually in executeConnectionProcess.
    override suspend fun initialize(scope: CoroutineScope) {
    }

    override suspend fun executeConnectionProcess(scope: CoroutineScope): Boolean {
        // Connect must be acknowledged within the 2L timeout before any module is initialized; a
        // NACK, failure or timeout aborts the connection with false and no module is touched.
        val connectResult = interactor.sendAndCheckAckOrNack(Connect, 2L)
        if (!connectResult.isSuccessAndTrue()) {
            return false
        }

        // Modules are initialized one after another in this order, each only after the previous
        // one returns; the bootloader module is not initialized here.
        ecgPpgModule.initialize(scope)
        nibpModule.initialize(scope)
        tempModule.initialize(scope)
        batteryModule.initialize(scope)
        pingerModule.initialize(scope)

        // Registered only after the pinger module is initialized, with a limit of 3, so the device
        // disconnects itself once that ping limit is reached.
        autoDisconnectOnPingLimit(scope, pingerModule, 3)

        return true
    }

    /**
     * Starts acquisition of ECG, PPG and temperature data.
     *
     * @param ecgPpg Whether to include ECG/PPG data in the acquisition.
     * @param temperature Whether to include temperature data in the acquisition.
     */
    suspend fun startAcquisition(
        ecgPpg: Boolean = true,
        temperature: Boolean = true
    ): Result<MonitorSamplingFrequencies> = withContext(coroutineContext) {
        val startJobs = mutableListOf<Deferred<Boolean>>()

        if (ecgPpg) {
            // ECG/PPG and temperature start commands are sent concurrently as children of this
            // scope, so neither waits for the other's acknowledgement.
            startJobs.add(async {
                interactor.sendAndCheckAckOrNack(StartEcgPpg).isSuccessAndTrue()
            })
        }

        if (temperature) {
            startJobs.add(async {
                interactor.sendAndCheckAckOrNack(StartTemp).isSuccessAndTrue()
            })
        }

        // awaitAll fails as soon as any job throws, cancelling the other start job, so an
        // exception here propagates instead of becoming a failure Result.
        val results = startJobs.awaitAll()

        // With both flags false the list is empty, all() is vacuously true, and success is
        // returned without any command being sent.
        if (results.all { it }) {
            // The reported frequencies are the same defaults given to the ECG/PPG module, not
            // values read back from the device.
            Result.success(MonitorSamplingFrequencies(
                defaultEcgFs,
                defaultPpgFs
            ))
        } else {
            // Results are listed in send order (ECG/PPG first, then temperature), so a maintainer
            // can tell which command failed; no stop is sent for a command that did start.
            Result.failure(IllegalStateException("could not start all modules. results: $results"))
        }
    }

    /**
     * Stops ECG/PPG and temperature acquisition.
     */
    suspend fun stopAcquisition() {
        // The acknowledgement result is discarded, so callers get no indication whether
        // acquisition actually stopped.
        interactor.sendAndCheckAckOrNack(StopAll)
    }
}
