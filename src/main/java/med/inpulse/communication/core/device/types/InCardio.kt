package med.inpulse.communication.core.device.types

import kotlinx.coroutines.CoroutineScope
import med.inpulse.communication.core.device.data.EcgDataType
import med.inpulse.communication.core.device.module.BatteryModule
import med.inpulse.communication.core.device.module.BootloaderModule
import med.inpulse.communication.core.device.module.EcgModule
import med.inpulse.communication.core.device.module.impl.BootloaderModuleImpl
import med.inpulse.communication.core.device.module.impl.InCardioBatteryModuleImpl
import med.inpulse.communication.core.device.module.impl.ecg.OldInCardioEcgModule
import med.inpulse.communication.core.io.engine.CommunicationEngine
import med.inpulse.communication.core.io.interactor.Interactor
import med.inpulse.communication.core.locator.DeviceInfo
import med.inpulse.communication.core.locator.StateSnapshot
import med.inpulse.communication.core.log.libcommLogger
import med.inpulse.communication.core.protocol.message.ConnectBt
import med.inpulse.communication.core.protocol.message.ConnectUsb
import med.inpulse.communication.core.protocol.message.Connected
import med.inpulse.communication.core.protocol.message.Disconnect
import med.inpulse.communication.core.protocol.message.PrepareSendEcg
import med.inpulse.communication.core.protocol.message.StartAcquisition
import med.inpulse.communication.core.protocol.message.StopAcquisition

/**
 * The InCardio device.
 *
 * [deviceInfo] and [stateSnapshot] can be obtained from the discovery process.
 * [engine] is what will allow the library to communicate with the device, ideally
 *  it should be an already opened connection, ready to send/receive data.
 *
 * For the inner modules:
 * [interactor] retrieves data from the engine and filters the desired messages (its the one in charge of implementing retries and timeouts).
 * [ecgModule] uses the interactor (and engine) to do all the magic involved
 * [batteryModule] uses the interactor to retrieve the required info.
 * [bootloaderModule] uses the interactor to send the required info.
 */
class InCardio(
    deviceInfo: DeviceInfo,
    stateSnapshot: StateSnapshot?,
    engine: CommunicationEngine,
    override val interactor: Interactor = Interactor(engine),
    private val ecgModule: OldInCardioEcgModule = OldInCardioEcgModule(interactor, EcgDataType.BIPOLARS_WITH_6_PRECORDIALS),
    private val batteryModule: BatteryModule = InCardioBatteryModuleImpl(interactor),
    private val bootloaderModule: BootloaderModule = BootloaderModuleImpl(interactor),
) : Device(deviceInfo, stateSnapshot, engine), EcgModule by ecgModule, BatteryModule by batteryModule, BootloaderModule by bootloaderModule {

	companion object {
		const val TAG = "InCardio"
	}

	/**
	 * Disconnects notifying the device.
	 */
	override suspend fun executeBeforeDisconnect() {
		// Up to three retries, and the result is not checked, so disconnecting continues even if
		// the device never acknowledges.
		interactor.sendAndCheckAckOrNack(Disconnect, retries = 3)
	}

	override suspend fun initialize(scope: CoroutineScope) {
		// Not needed
	}

	/**
	 * Attempts to connect to the device. The connect message depends on the type of interface.
	 *
	 * It sends the ConnectBt/Usb message to the device and waits for the Connected response,
	 * then initializes the ECG and battery modules.
	 *
	 * @return whether the connection was completed or not.
	 */
	override suspend fun executeConnectionProcess(scope: CoroutineScope): Boolean {
		// Bluetooth links use ConnectBt; any other interface falls back to ConnectUsb.
		val connectMessage = if (`interface`.isBluetooth()) ConnectBt else ConnectUsb

		// One retry with a one-second timeout each. The modules are only initialized when a
		// Connected response arrives; on failure this returns false and neither module is touched.
		return interactor.sendAndWaitForResponse(connectMessage, {
			it is Connected
		}, retries = 2, timeoutMillis = 1_000).map { it.message as Connected }.isSuccess && run {
			// The ECG module is initialized before the battery module, and both only after the
			// device has confirmed the connection.
			ecgModule.initialize(scope)
			batteryModule.initialize(scope)
			true
		}
	}

	/**
	 * The block runs inside ecgModule.startAcquisition before the module's own start; it adds
	 * steps only for protocol version 1 and does nothing for other versions.
	 */
	suspend fun startAcquisition(): Result<Float> = ecgModule.startAcquisition {
		if (deviceInfo.protocolVersion == 1) {
			libcommLogger.i(TAG) { "Incardio with protocol version 1 has a bug: The acquisition needs to be started twice" }
			// A first start is sent and waited on for PrepareSendEcg, then stopped, so the start
			// issued afterwards is the second one. The result of this first attempt is ignored, so
			// a timeout here does not cancel the acquisition.
			interactor.sendAndWaitForResponse(StartAcquisition(emptyList()), { response ->
				response is PrepareSendEcg
			}, retries = 1, timeoutMillis = 1_000).map { it.message as PrepareSendEcg }

			// Stops the first acquisition so the later start begins from a stopped state.
			interactor.sendAndCheckAckOrNack(StopAcquisition(emptyList()))
			libcommLogger.i(TAG) { "Stopping acquisition, preparing to restart it (incardio bug)" }
		}
	}
}
