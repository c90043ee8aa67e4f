package med.inpulse.communication.core.device.types

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import med.inpulse.communication.core.device.data.BatteryInfo
import med.inpulse.communication.core.device.data.NibpData
import med.inpulse.communication.core.device.data.NibpProcedureRequest
import med.inpulse.communication.core.device.module.BatteryModule
import med.inpulse.communication.core.device.module.BootloaderModule
import med.inpulse.communication.core.device.module.NibpModule
import med.inpulse.communication.core.device.module.PingerModule
import med.inpulse.communication.core.device.module.impl.BootloaderModuleImpl
import med.inpulse.communication.core.device.module.impl.InMonitorBasicNibpModuleImpl
import med.inpulse.communication.core.device.module.impl.MonitorBatteryModuleImpl
import med.inpulse.communication.core.device.module.impl.PingerModuleImpl
import med.inpulse.communication.core.io.engine.CommunicationEngine
import med.inpulse.communication.core.io.interactor.Interactor
import med.inpulse.communication.core.locator.DeviceInfo
import med.inpulse.communication.core.locator.StateSnapshot
import med.inpulse.communication.core.protocol.message.Connect
import med.inpulse.communication.core.util.isSuccessAndTrue

/**
 * Represents a BP-Scan device (blood pressure monitor).
 *
 * ### Key Features:
 * - **NIBP Measurements**: Requesting procedures and streaming NIBP data
 * - **Calibration Management**: Pressure and gain calibration
 * - **Battery Management**: Battery information and battery stream
 * - **Procedure Control**: Request and cancel NIBP procedures
 * - **Device Communication**: Connection management and bootloader functionality
 * - **Connection Monitoring**: Automatic disconnection after unanswered pings
 *
 * ### Module Integration:
 * - [BatteryModule]: Battery monitoring and telemetry
 * - [NibpModule]: Non-invasive blood pressure measurement
 * - [BootloaderModule]: Bootloader mode switching
 * - [PingerModule]: Connection heartbeat and monitoring
 *
 * @param deviceInfo Device identification and connectivity information
 * @param stateSnapshot Optional device state for session restoration
 * @param engine Communication engine for device interaction
 * @param interactor Protocol-aware interactor for message handling
 * @param nibpModule NIBP module handling blood pressure operations
 * @param batteryModule Battery module for power management
 * @param bootloaderModule Bootloader module for firmware operations
 * @param pingerModule Ping module for connection monitoring
 */
internal class BpScan(
    deviceInfo: DeviceInfo,
    stateSnapshot: StateSnapshot?,
    engine: CommunicationEngine,
    override val interactor: Interactor = Interactor(engine),
    private val nibpModule: NibpModule = InMonitorBasicNibpModuleImpl(interactor),
    private val batteryModule: BatteryModule = MonitorBatteryModuleImpl(interactor),
    private val bootloaderModule: BootloaderModule = BootloaderModuleImpl(interactor),
    private val pingerModule: PingerModule = PingerModuleImpl(interactor),
) : Device(deviceInfo, stateSnapshot, engine), NibpModule by nibpModule, BatteryModule by batteryModule, BootloaderModule by bootloaderModule, PingerModule by pingerModule {

    /**
     * Executes the BP-Scan connection process and module initialization.
     *
     * 1. **Connect Handshake**: Sends [Connect] and checks for an acknowledgement
     * 2. **Module Initialization**: Initializes the NIBP, Battery, and Ping modules
     * 3. **Keep-Alive**: Disconnects automatically once 3 pings go unanswered
     *
     * @param scope Coroutine scope for connection-related operations
     * @return true if connection is successfully established and all modules are initialized
     */
    override suspend fun executeConnectionProcess(scope: CoroutineScope): Boolean {
        // The handshake result is returned unchanged; the also block only runs side effects, so
        // module setup failing later cannot turn a successful connect into false.
        return interactor.sendAndCheckAckOrNack(Connect, 2).isSuccessAndTrue().also { isConnected ->
            if (!isConnected) return@also // Early return if connection fails

            // Modules start only after the Connect acknowledgement, because their traffic goes
            // through the same interactor and would reach a device that has not accepted the
            // session.
            nibpModule.initialize(scope)
            batteryModule.initialize(scope)
            // The bootloader module is never initialized here; it is only reachable through
            // delegation and relies on its own setup, if any.
            pingerModule.initialize(scope)
            // The pinger is initialized before the auto-disconnect watch is attached, so the watch
            // observes a module that is already sending pings. The value 3 is the number of
            // unanswered pings tolerated before this device disconnects.
            autoDisconnectOnPingLimit(scope, pingerModule, 3)
        }
    }

    // Modules are initialized during the connection process instead.
    override suspend fun initialize(scope: CoroutineScope) {
    }

}
