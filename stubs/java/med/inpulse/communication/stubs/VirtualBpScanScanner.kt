// Stand-in for the blood-pressure device (a BP Scan on the USB port), which can't be had on these
// machines: it yields the first commit's own simulated BP Scan, VirtualDevices.bpScan.
package med.inpulse.communication.stubs

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.flow
import med.inpulse.communication.core.device.virtual.VirtualDevices
import med.inpulse.communication.core.io.IOOperator
import med.inpulse.communication.core.locator.DeviceInterfaceInfo
import med.inpulse.communication.core.locator.InterfaceScanner
import med.inpulse.communication.core.locator.InterfaceScannerEvent
import med.inpulse.communication.core.locator.ScanResult
import med.inpulse.communication.core.log.LogConfiguration
import med.inpulse.communication.core.util.DataGenerator

/**
 * Finds one virtual BP Scan on every scan, complete (the locator's type filter still applies), its
 * cuff fed by [nibpGenerator]. It scans the USB transport, which the app searches first.
 */
class VirtualBpScanScanner(
    private val nibpGenerator: () -> DataGenerator = { AnimalCuffOscillations() },
) : InterfaceScanner {
    override val transport: IOOperator.Interface = IOOperator.Interface.USB_HID
    override val events: SharedFlow<InterfaceScannerEvent> = MutableSharedFlow()

    override fun findDeviceCandidates(validate: (DeviceInterfaceInfo) -> Boolean): Flow<ScanResult> = flow {
        emit(ScanResult.Complete(VirtualDevices.bpScan(LogConfiguration(), nibpGenerator())))
    }
}
