/*
 * Builds a device whose modules all share one Interactor over the engine, and exposes each
 * module's interface directly on the device through Kotlin delegation. Connecting initializes the
 * pinger, ECG, battery and OTA modules one after another, then sets up auto-disconnect on the
 * pinger. The Wi-Fi, RGB LED and customization modules get no initialize call here. Disconnecting
 * runs the base-class step first and then sends an ECG stop message. Starting acquisition is
 * handed to the ECG module, while stopping it is sent as a raw protocol message.
 */
package med.inpulse.communication.core.device.types

import med.inpulse.communication.core.device.data.EcgDataType
import med.inpulse.communication.core.device.module.BatteryModule
import med.inpulse.communication.core.device.module.CustomizationModule
import med.inpulse.communication.core.device.module.EcgModule
import med.inpulse.communication.core.device.module.OtaModule
import med.inpulse.communication.core.device.module.PingerModule
import med.inpulse.communication.core.device.module.RgbLedModule
import med.inpulse.communication.core.device.module.WifiModule
import med.inpulse.communication.core.device.module.impl.CustomizationModuleImpl
import med.inpulse.communication.core.device.module.impl.OtaModuleImpl
import med.inpulse.communication.core.device.module.impl.PingerModuleImpl
import med.inpulse.communication.core.device.module.impl.ProtocolV2BatteryModuleImpl
import med.inpulse.communication.core.device.module.impl.RgbLedModuleImpl
import med.inpulse.communication.core.device.module.impl.WifiModuleImpl
import med.inpulse.communication.core.device.module.impl.ecg.NewInCardioEcgModule
import med.inpulse.communication.core.io.engine.CommunicationEngine
import med.inpulse.communication.core.io.interactor.Interactor
import med.inpulse.communication.core.locator.DeviceInfo
import med.inpulse.communication.core.locator.StateSnapshot
import med.inpulse.communication.core.protocol.message.ModuleConfig
import med.inpulse.communication.core.protocol.message.ModuleTypeAndSize
import med.inpulse.communication.core.protocol.message.StopAcquisition

import kotlinx.coroutines.CoroutineScope

/**
 * Default parameters can refer to earlier ones, so every defaulted module is built on the same
 * interactor instance passed or created here.
 */
class InCardioV3(
    deviceInfo: DeviceInfo,
    stateSnapshot: StateSnapshot?,
    engine: CommunicationEngine,
    override internal val interactor: Interactor = Interactor(engine),
    private val ecgModule: NewInCardioEcgModule = NewInCardioEcgModule(
        interactor = interactor,
        ecgDataType = EcgDataType.BIPOLARS_WITH_6_PRECORDIALS
    ),
    private val batteryModule: BatteryModule = ProtocolV2BatteryModuleImpl(interactor),
    private val wifiModule: WifiModule = WifiModuleImpl(interactor),
    private val otaModule: OtaModule = OtaModuleImpl(interactor),
    private val rgbLedModule: RgbLedModule = RgbLedModuleImpl(interactor),
    private val customizationModule: CustomizationModule = CustomizationModuleImpl(interactor),
    private val pingerModule: PingerModule = PingerModuleImpl(interactor)
) : Device(deviceInfo, stateSnapshot, engine),
    EcgModule by ecgModule,
    BatteryModule by batteryModule,
    WifiModule by wifiModule,
    OtaModule by otaModule,
    RgbLedModule by rgbLedModule,
    PingerModule by pingerModule,
    CustomizationModule by customizationModule {

    override suspend fun initialize(scope: CoroutineScope) {
        // InCardioV3 doesn't require additional initialization
    }

    /**
     * Returns true once the steps below finish, without checking any result from the module
     * initializations.
     */
    override suspend fun executeConnectionProcess(scope: CoroutineScope): Boolean {
        pingerModule.initialize(scope)
        ecgModule.initialize(scope)
        batteryModule.initialize(scope)
        otaModule.initialize(scope)
        // Called only after the four modules above are initialized, with the pinger module and a
        // limit of 3.
        autoDisconnectOnPingLimit(scope, pingerModule, 3)
        return true
    }

    override suspend fun executeBeforeDisconnect() {
        // The superclass step runs before the ECG stop message is sent.
        super.executeBeforeDisconnect()
        stopAcquisition()
    }

    suspend fun startAcquisition(config: ModuleConfig.Ecg): Result<Float> {
        return ecgModule.startAcquisition(config)
    }

    suspend fun stopAcquisition() {
        // Only the ECG module type is listed, so only ECG acquisition is addressed by this stop.
        val msg = StopAcquisition(
            listOf(
                ModuleTypeAndSize.EcgModule,
            )
        )
        // The ack/nack result is discarded, so this method returns Unit whatever the device
        // answers.
        interactor.sendAndCheckAckOrNack(msg)
    }
}
