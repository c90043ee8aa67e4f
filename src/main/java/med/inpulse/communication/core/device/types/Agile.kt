/*
 * Gives one device type ECG acquisition and bootloader operations by delegating to module objects,
 * and adds its own connect, disconnect and pad control. The class's own calls go through one
 * Interactor. Connecting sends ConnectUsb and waits for a Connected reply. The ECG module is
 * initialized only after that reply arrives. Starting acquisition hands the ECG module a block
 * that switches the pads off and the channels on.
 */
package med.inpulse.communication.core.device.types

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import med.inpulse.communication.core.device.data.EcgData
import med.inpulse.communication.core.device.data.EcgDataType
import med.inpulse.communication.core.device.module.BootloaderModule
import med.inpulse.communication.core.device.module.EcgModule
import med.inpulse.communication.core.device.module.EcgTouchingPadsModule
import med.inpulse.communication.core.device.module.impl.BootloaderModuleImpl
import med.inpulse.communication.core.device.module.impl.ecg.OldInCardioEcgModule
import med.inpulse.communication.core.io.engine.CommunicationEngine
import med.inpulse.communication.core.io.interactor.Interactor
import med.inpulse.communication.core.locator.DeviceInfo
import med.inpulse.communication.core.locator.StateSnapshot
import med.inpulse.communication.core.protocol.message.ConnectUsb
import med.inpulse.communication.core.protocol.message.Connected
import med.inpulse.communication.core.protocol.message.Disconnect
import med.inpulse.communication.core.protocol.message.SetChannelsOn

/**
 * By default the Interactor is built from the engine, and both modules receive that same
 * Interactor.
 */
class Agile(
    deviceInfo: DeviceInfo,
    stateSnapshot: StateSnapshot?,
    engine: CommunicationEngine,
    override val interactor: Interactor = Interactor(engine),
    private val ecgModule: OldInCardioEcgModule = OldInCardioEcgModule(
        interactor,
        EcgDataType.BIPOLARS_WITH_PAD,
    ),
    private val bootloaderModule: BootloaderModule = BootloaderModuleImpl(interactor),
) : Device(deviceInfo, stateSnapshot, engine), EcgModule by ecgModule,
    BootloaderModule by bootloaderModule, EcgTouchingPadsModule {

    override suspend fun initialize(scope: CoroutineScope) {
        // nothing
    }

    override suspend fun executeConnectionProcess(scope: CoroutineScope): Boolean {
        // Only a Connected message satisfies the predicate, with 2 retries and a 3000 ms timeout.
        val response = interactor.sendAndWaitForResponse(
            message = ConnectUsb,
            predicate = { receivedMessage -> receivedMessage is Connected },
            retries = 2,
            timeoutMillis = 3000,
        )

        // On failure the ECG module is left uninitialized, and the method reports false.
        if (response.isFailure) {
            return false
        }

        // The cast holds because the predicate accepted only a Connected message.
        val deviceInfoMessage = response.getOrThrow().message as Connected
        ecgModule.initialize(scope)

        return true
    }

    override suspend fun executeBeforeDisconnect() {
        interactor.sendAndCheckAckOrNack(Disconnect, 3)
    }

    override suspend fun setPadsActive(active: Boolean): Result<Boolean> {
        // When active is true, pads turn on and channels turn off; when it is false, the reverse.
        val message = if (active) {
            SetChannelsOn.PAD_ON_CHANNELS_OFF
        } else {
            SetChannelsOn.PAD_OFF_CHANNELS_ON
        }
        return interactor.sendAndCheckAckOrNack(message)
    }

    suspend fun startAcquisition() = ecgModule.startAcquisition {
        // getOrThrow rethrows a send failure, and a false result is turned into an
        // IllegalStateException, so the block ends in an exception whenever pad switching fails.
        val isSuccessful = setPadsActive(false).getOrThrow()
        if (!isSuccessful) {
            throw IllegalStateException("Failed to set pads active")
        }
    }

}
