/*
 * Models a device that connects through a USB handshake and then offers ECG and bootloader
 * operations by delegating to module objects, which by default share one Interactor built from the
 * engine. The ECG module is initialized only once the Connected reply arrives, so initialize stays
 * empty.
 */
package med.inpulse.communication.core.device.types

import kotlinx.coroutines.CoroutineScope

import med.inpulse.communication.core.device.data.EcgDataType
import med.inpulse.communication.core.device.module.BootloaderModule
import med.inpulse.communication.core.device.module.EcgModule
import med.inpulse.communication.core.device.module.impl.BootloaderModuleImpl
import med.inpulse.communication.core.device.module.impl.ecg.OldInCardioEcgModule
import med.inpulse.communication.core.io.engine.CommunicationEngine
import med.inpulse.communication.core.io.engine.EpochMessage
import med.inpulse.communication.core.io.interactor.Interactor
import med.inpulse.communication.core.locator.DeviceInfo
import med.inpulse.communication.core.locator.StateSnapshot
import med.inpulse.communication.core.protocol.message.ConnectUsb
import med.inpulse.communication.core.protocol.message.Connected

/**
 * The delegated interfaces call these exact module instances, so passing other modules to the
 * constructor changes their behaviour.
 */
internal class InCardioCs(
  deviceInfo: DeviceInfo,
  stateSnapshot: StateSnapshot?,
  engine: CommunicationEngine,
  override val interactor: Interactor = Interactor(engine),
  private val ecgModule: OldInCardioEcgModule = OldInCardioEcgModule(interactor, EcgDataType.BIPOLARS_WITH_6_PRECORDIALS),
  private val bootloaderModule: BootloaderModule = BootloaderModuleImpl(interactor),
) : Device(deviceInfo, stateSnapshot, engine), EcgModule by ecgModule, BootloaderModule by bootloaderModule {

  override suspend fun executeConnectionProcess(scope: CoroutineScope): Boolean {
    var result: Result<Any?> = interactor.sendAndWaitForResponse(
      ConnectUsb,
      { it is Connected },
      2L,
      1000L,
    )

    // The success value is cast to EpochMessage and its payload to Connected; Result.map does not
    // catch a failed cast, so it would propagate.
    if (result.isSuccess) result = result.map { (it as EpochMessage).message as Connected }
    if (result.isSuccess) {
      // Connection reports success only after the ECG module is initialized with the caller's
      // scope.
      ecgModule.initialize(scope)

      return true
    }

    return false
  }

  override suspend fun initialize(scope: CoroutineScope) {
    // ecgModule is initialized in executeConnectionProcess because the device is in connected state in this step
  }

  /**
   * The Float result comes unchanged from the ECG module.
   */
  suspend fun startAcquisition(): Result<Float> = ecgModule.startAcquisition()
}
