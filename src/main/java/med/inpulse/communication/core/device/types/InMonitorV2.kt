/*
 * Builds a monitor device whose ECG, battery, Wi-Fi, OTA, RGB LED and customization interfaces are
 * handled by module objects it delegates to. By default every module talks through one Interactor
 * built from the engine. Connecting initializes the ECG, battery, Wi-Fi and OTA modules, in that
 * order.
 */
package med.inpulse.communication.core.device.types

import kotlinx.coroutines.CoroutineScope

import med.inpulse.communication.core.device.data.EcgDataType
import med.inpulse.communication.core.device.data.MonitorSamplingFrequencies
import med.inpulse.communication.core.device.module.BatteryModule
import med.inpulse.communication.core.device.module.CustomizationModule
import med.inpulse.communication.core.device.module.EcgModule
import med.inpulse.communication.core.device.module.OtaModule
import med.inpulse.communication.core.device.module.RgbLedModule
import med.inpulse.communication.core.device.module.WifiModule
import med.inpulse.communication.core.device.module.impl.CustomizationModuleImpl
import med.inpulse.communication.core.device.module.impl.MonitorBatteryModuleImpl
import med.inpulse.communication.core.device.module.impl.OtaModuleImpl
import med.inpulse.communication.core.device.module.impl.RgbLedModuleImpl
import med.inpulse.communication.core.device.module.impl.WifiModuleImpl
import med.inpulse.communication.core.device.module.impl.ecg.NewInCardioEcgModule
import med.inpulse.communication.core.io.engine.CommunicationEngine
import med.inpulse.communication.core.io.interactor.Interactor
import med.inpulse.communication.core.locator.DeviceInfo
import med.inpulse.communication.core.locator.StateSnapshot
import med.inpulse.communication.core.protocol.message.ModuleConfig

/**
 * Default parameters are evaluated left to right, so the default modules receive the interactor
 * chosen above. Passing a custom interactor therefore reroutes every default module, while
 * explicitly passed modules keep whatever interactor they were built with.
 */
class InMonitorV2(
    deviceInfo: DeviceInfo,
    stateSnapshot: StateSnapshot?,
    engine: CommunicationEngine,
    override val interactor: Interactor = Interactor(engine),

    private val ecgModule: EcgModule = NewInCardioEcgModule(interactor, EcgDataType.BIPOLARS_WITH_1_PRECORDIAL),
    private val batteryModule: BatteryModule = MonitorBatteryModuleImpl(interactor),
    private val wifiModule: WifiModule = WifiModuleImpl(interactor),
    private val otaModule: OtaModule = OtaModuleImpl(interactor),
    private val rgbLedModule: RgbLedModule = RgbLedModuleImpl(interactor),
    private val customizationModule: CustomizationModule = CustomizationModuleImpl(interactor)
): Device(deviceInfo, stateSnapshot, engine),
    EcgModule by ecgModule,
    BatteryModule by batteryModule,
    WifiModule by wifiModule,
    OtaModule by otaModule,
    RgbLedModule by rgbLedModule,
    CustomizationModule by customizationModule {

    /**
     * Does nothing here, because all module setup runs in executeConnectionProcess.
     */
    override suspend fun initialize(scope: CoroutineScope) = Unit

    /**
     * Each suspend call finishes before the next starts, so modules come up strictly in order. The
     * result is always true, and an exception from any module propagates and skips the remaining
     * ones.
     */
    override suspend fun executeConnectionProcess(scope: CoroutineScope): Boolean {
        ecgModule.initialize(scope)
        batteryModule.initialize(scope)
        wifiModule.initialize(scope)
        otaModule.initialize(scope)
        return true
    }

    suspend fun startAcquisition(modules: List<ModuleConfig>): Result<MonitorSamplingFrequencies> {
        TODO("Not yet implemented")
    }
}
