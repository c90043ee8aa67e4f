/*
 * Finds one Bluetooth device candidate per collection, leaving subclasses to supply the adapter
 * lookup, the device inquiry, the conversion to interface info and the operator creation.
 * findDeviceCandidates chains these steps: it gets the adapter, runs one inquiry, keeps the first
 * new device that passes the caller's check, opens an operator for it and emits at most one
 * partial result. The events flow is a read-only view of the mutable shared flow declared with it.
 */
package med.inpulse.communication.core.locator.bluetooth

import java.util.concurrent.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.isActive
import kotlinx.coroutines.yield
import med.inpulse.communication.core.io.IOOperator
import med.inpulse.communication.core.locator.DeviceInterfaceInfo
import med.inpulse.communication.core.locator.InterfaceScanner
import med.inpulse.communication.core.locator.InterfaceScannerEvent
import med.inpulse.communication.core.locator.ScanResult
import med.inpulse.communication.core.log.libcommLogger

internal abstract class BluetoothScanner<A, RD> : InterfaceScanner {
    val _detectedIssues = MutableSharedFlow<InterfaceScannerEvent>()

    override val events: SharedFlow<InterfaceScannerEvent> = _detectedIssues

    /**
     * Returning null ends the scan at once, with nothing emitted.
     */
    abstract suspend fun getAndValidateAdapter(): A?

    abstract fun inquiryRemoteDevices(adapter: A): Flow<RD>

    abstract fun RD.getDeviceInterfaceInfo(): DeviceInterfaceInfo.Bluetooth

    abstract suspend fun getIOOperator(remoteAddress: RemoteAddress): IOOperator?

    abstract suspend fun getIOOperator(
        adapter: A,
        remoteDevice: RD
    ): IOOperator

    override fun findDeviceCandidates(validate: (DeviceInterfaceInfo) -> Boolean): Flow<ScanResult> = flow {
        // Holds the addresses seen during this collection only, so each collection starts empty. A
        // repeated address is skipped even if it failed validation before, so each address is
        // validated at most once per scan.
        val knownDevices = mutableListOf<RemoteAddress>()
        val adapter = getAndValidateAdapter()

        if (adapter == null) {
            return@flow
        }

        try {
            if (!currentCoroutineContext().isActive) {
                return@flow
            }
            libcommLogger.d(TAG) { "inquirying devices" }
            // With buffer(0), the inquiry runs in its own coroutine through a rendezvous channel.
            // firstOrNull stops collecting and cancels the inquiry as soon as mapNotNull yields a
            // non-null pair. Duplicates and rejected devices map to null and are dropped.
            val validatedDevice = inquiryRemoteDevices(adapter).buffer(0).mapNotNull { remoteDevice ->
                val device = remoteDevice.getDeviceInterfaceInfo()
                if (knownDevices.none { it == device.remoteAddress }) {
                    libcommLogger.d(TAG) { "New device found: $device   " }
                    knownDevices += device.remoteAddress

                    // validate said device
                    if (validate(device)) {
                        libcommLogger.d(TAG) { "Device was validated: $device" }
                        remoteDevice to device
                    } else {
                        libcommLogger.d(TAG) { "Device was NOT validated: $device" }
                        null
                    }
                } else {
                    // skip this device
                    null
                }
            }.firstOrNull()

            // Null when the inquiry ended without any device passing validation.
            if (validatedDevice == null) {
                return@flow
            }

            val (device, deviceInfo) = validatedDevice

            // Checked again because the inquiry may run long, so no operator is opened after
            // cancellation.
            if (!currentCoroutineContext().isActive) {
                return@flow
            }

            // An exception here is caught below, so the flow ends without emitting.
            val actualOperator = getIOOperator(adapter, device)

            libcommLogger.i(TAG) { "Emitting a scan result for this device: $deviceInfo" }
            emit(ScanResult.Partial(actualOperator, deviceInfo))

            // Give control back to the caller
            yield()

        } catch (ex: Exception) {
            // Cancellation is logged and rethrown to the caller; any other error is logged and ends
            // the scan with nothing emitted, so the other interfaces' scans go on.
            if (ex is CancellationException) {
                libcommLogger.i(TAG) { "findDeviceCandidates was canceled" }
                throw ex
            } else {
                libcommLogger.e(TAG, ex) { "There was an error trying to find device candidates" }
            }
        }
    }


    companion object {
        private const val TAG = "BluetoothScanner"
    }
}
