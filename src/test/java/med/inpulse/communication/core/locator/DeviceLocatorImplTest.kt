/*
 * Checks DeviceLocatorImpl end to end. Scanners emit partially known candidates, the locator
 * identifies each one over its operator, and it builds the device class for the reported type,
 * filtered by the requested interfaces and types. One test uses a hand-made USB scanner backed by
 * VirtualBpScanOperator. The other uses VirtualBpScanScanner to connect and run a whole NIBP
 * procedure, and checks the order of its status phases.
 */
package med.inpulse.communication.core.locator

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import med.inpulse.communication.core.device.DeviceType
import med.inpulse.communication.core.device.MicrocontrollerUsbVids
import med.inpulse.communication.core.device.data.NibpProcedureRequest
import med.inpulse.communication.core.device.data.NibpStatus
import med.inpulse.communication.core.device.types.BpScan
import med.inpulse.communication.core.device.virtual.operator.VirtualBpScanOperator
import med.inpulse.communication.core.io.IOOperator
import med.inpulse.communication.core.protocol.CodecSpec
import med.inpulse.communication.core.protocol.MonitorProtocol
import med.inpulse.communication.stubs.VirtualBpScanScanner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class DeviceLocatorImplTest {
    /** A USB port with the first commit's virtual BP Scan behind it, still to be probed. */
    private class OneUsbDevice : InterfaceScanner {
        /**
         * USB_HID, the interface both tests request.
         */
        override val transport = IOOperator.Interface.USB_HID
        /**
         * Nothing is ever emitted on it here.
         */
        override val events = MutableSharedFlow<InterfaceScannerEvent>()
        /**
         * A cold flow, so each collection builds a new VirtualBpScanOperator and each
         * locateDevices call works with a fresh virtual device.
         */
        override fun findDeviceCandidates(validate: (DeviceInterfaceInfo) -> Boolean) = flow {
            val info = DeviceInterfaceInfo.Usb(vid = MicrocontrollerUsbVids.TEXAS, pid = 1)
            val protocol = MonitorProtocol(4, false, false, false)
            // If the locator's validate rejects the interface info, the flow ends without
            // emitting.
            if (validate(info)) emit(ScanResult.Partial(VirtualBpScanOperator(protocol, CodecSpec(1)), info))
        }
    }

    @Test
    fun aUsbDeviceIsProbedAndBuiltAsItsType() = runBlocking {
        val locator = DeviceLocatorImpl(listOf(OneUsbDevice()))
        val device = locator.locateDevices(listOf(IOOperator.Interface.USB_HID), listOf(DeviceType.BPSCAN)).first()
        assertTrue(device is BpScan)
        // The scan supplied only a vid and a pid, so the MAC, versions and type here are what the
        // virtual device reported.
        assertEquals(DeviceInfo("00:11:22:33:44:55", 6, 1, DeviceType.BPSCAN), device.deviceInfo)

        // Asking for INCARDIO finds nothing. The flow must complete empty for firstOrNull to
        // return null rather than hang.
        assertNull(locator.locateDevices(listOf(IOOperator.Interface.USB_HID), listOf(DeviceType.INCARDIO)).firstOrNull())
    }

    @Test
    fun theVirtualBpScanIsFoundConnectsAndRunsAnNibpProcedure() = runBlocking {
        val device = DeviceLocatorImpl(listOf(VirtualBpScanScanner()))
            .locateDevices(listOf(IOOperator.Interface.USB_HID), listOf(DeviceType.BPSCAN)).first() as BpScan
        val scope = CoroutineScope(Dispatchers.Default)
        try {
            assertTrue(device.connect(scope))
            // UNDISPATCHED starts collecting nibpStream before the request is sent, so no early
            // status is missed.
            val statuses = async(start = CoroutineStart.UNDISPATCHED) {
                // transformWhile emits FINISHING before it stops, so the list ends with it and the
                // collection completes.
                device.nibpStream().transformWhile { emit(it.status); it.status != NibpStatus.FINISHING }.toList()
            }
            // a short procedure: 30 mmHg, deflating at 20 mmHg/s down to 20 mmHg
            assertEquals(Result.success(true), device.requestNibpProcedure(NibpProcedureRequest.create(30, 20, 20)))
            // Runs of the same status collapse to one entry. For example, [INFLATING, INFLATING,
            // PEAK, CONTROLLING, CONTROLLING, FINISHING] becomes [INFLATING, PEAK, CONTROLLING,
            // FINISHING].
            val phases = withTimeout(20_000) { statuses.await() }.let { s -> s.filterIndexed { i, it -> i == 0 || s[i - 1] != it } }
            assertEquals(listOf(NibpStatus.INFLATING, NibpStatus.PEAK, NibpStatus.CONTROLLING, NibpStatus.FINISHING), phases)
        } finally {
            // Runs even when an assertion fails, so no device coroutine outlives the test.
            device.disconnect()
            scope.cancel()
        }
    }
}
