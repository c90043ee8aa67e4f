/*
 * Lists the USB devices currently attached through the Android USB service and emits a partial
 * scan result for each one whose vendor and product ids pass the caller's filter. Each result
 * carries a new AndroidUsbOperator built from the shared context, USB manager and that device. The
 * returned flow is cold, so the device list is read again every time it is collected.
 */
package med.inpulse.communication.android.usb

import android.content.Context
import android.hardware.usb.UsbManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.flow
import med.inpulse.communication.core.io.IOOperator
import med.inpulse.communication.core.locator.DeviceInterfaceInfo
import med.inpulse.communication.core.locator.InterfaceScanner
import med.inpulse.communication.core.locator.InterfaceScannerEvent
import med.inpulse.communication.core.locator.ScanResult

internal class AndroidUsbScanner(
    private val context: Context
) : InterfaceScanner {
    /**
     * Lazy, so the USB system service is fetched only on first use.
     */
    private val usbManager: UsbManager
        by lazy { context.getSystemService(Context.USB_SERVICE) as UsbManager }

    override val transport get() = IOOperator.Interface.USB_HID

    private val _events = MutableSharedFlow<InterfaceScannerEvent>()

    override val events: SharedFlow<InterfaceScannerEvent> = _events
    override fun findDeviceCandidates(validate: (DeviceInterfaceInfo) -> Boolean): Flow<ScanResult> = flow {
        // The map key is ignored; validate sees only the vendor and product ids.
        for ((_, device) in usbManager.deviceList) {
            val info = DeviceInterfaceInfo.Usb(vid = device.vendorId, pid = device.productId)
            if (validate(info)) {
                val io = AndroidUsbOperator(
                    context = context,
                    usbManager = usbManager,
                    usbDevice = device
                )
                emit(ScanResult.Partial(io, info))
            }
        }
    }
}
