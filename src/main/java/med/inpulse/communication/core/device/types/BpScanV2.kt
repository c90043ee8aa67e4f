/*
 * Models a BpScanV2 device as one Device whose features come from separate modules, each built
 * over one shared Interactor wrapping the communication engine. Module interface calls on the
 * device are forwarded to the matching module instance by Kotlin delegation. On connection, six
 * modules are initialized in a fixed order, and then an auto-disconnect rule is tied to the pinger
 * module.
 */
package med.inpulse.communication.core.device.types

import kotlinx.coroutines.CoroutineScope

import med.inpulse.communication.core.device.module.BatteryModule
import med.inpulse.communication.core.device.module.ButtonHandlerModule
import med.inpulse.communication.core.device.module.CustomizationModule
import med.inpulse.communication.core.device.module.NibpModule
import med.inpulse.communication.core.device.module.OtaModule
import med.inpulse.communication.core.device.module.PingerModule
import med.inpulse.communication.core.device.module.RgbLedModule
import med.inpulse.communication.core.device.module.WifiModule
import med.inpulse.communication.core.device.module.impl.ButtonHandlerModuleImpl
import med.inpulse.communication.core.device.module.impl.CustomizationModuleImpl
import med.inpulse.communication.core.device.module.impl.InMonitorBasicNibpModuleImpl
import med.inpulse.communication.core.device.module.impl.MonitorBatteryModuleImpl
import med.inpulse.communication.core.device.module.impl.OtaModuleImpl
import med.inpulse.communication.core.device.module.impl.PingerModuleImpl
import med.inpulse.communication.core.device.module.impl.RgbLedModuleImpl
import med.inpulse.communication.core.device.module.impl.WifiModuleImpl
import med.inpulse.communication.core.io.engine.CommunicationEngine
import med.inpulse.communication.core.io.interactor.Interactor
import med.inpulse.communication.core.locator.DeviceInfo
import med.inpulse.communication.core.locator.StateSnapshot

/**
 * Default arguments are evaluated left to right, so every default module receives the same
 * interactor built just above. Passing a module explicitly swaps both the delegate and the
 * instance initialized during connection, because both use the same constructor property.
 */
class BpScanV2(
    deviceInfo: DeviceInfo,
    stateSnapshot: StateSnapshot?,
    engine: CommunicationEngine,
    override val interactor: Interactor = Interactor(engine),
    private val buttonHandler: ButtonHandlerModule = ButtonHandlerModuleImpl(interactor),
    private val nibpModule: NibpModule = InMonitorBasicNibpModuleImpl(interactor),
    private val batteryModule: BatteryModule = MonitorBatteryModuleImpl(interactor),
    private val wifiModule: WifiModule = WifiModuleImpl(interactor),
    private val otaModule: OtaModule = OtaModuleImpl(interactor),
    private val rgbLedModule: RgbLedModule = RgbLedModuleImpl(interactor),
    private val customizationModule: CustomizationModule = CustomizationModuleImpl(interactor),
    private val pingerModule: PingerModule = PingerModuleImpl(interactor),
) : Device(
    deviceInfo,
    stateSnapshot,
    engine
),
    ButtonHandlerModule by buttonHandler,
    NibpModule by nibpModule,
    BatteryModule by batteryModule,
    WifiModule by wifiModule,
    OtaModule by otaModule,
    RgbLedModule by rgbLedModule,
    CustomizationModule by customizationModule,
    PingerModule by pingerModule {

    override suspend fun initialize(scope: CoroutineScope) {
    }

    /**
     * Each module is initialized in turn with the caller's scope, and the function returns true
     * once the pinger limit is set. A failure surfaces only as an exception from one of these
     * calls, which stops the modules after it from being initialized.
     */
    override suspend fun executeConnectionProcess(scope: CoroutineScope): Boolean {
        buttonHandler.initialize(scope)
        pingerModule.initialize(scope)
        nibpModule.initialize(scope)
        batteryModule.initialize(scope)
        wifiModule.initialize(scope)
        otaModule.initialize(scope)

        // Passes the same pinger instance initialized above, with a limit of three unanswered
        // pings.
        autoDisconnectOnPingLimit(scope = scope, module = pingerModule, unansweredLimit = 3)
        return true
    }
}
