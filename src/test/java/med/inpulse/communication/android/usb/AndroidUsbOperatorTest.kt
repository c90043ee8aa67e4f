/*
 * Checks that opening a USB device the app has no permission for fails and asks for permission. A
 * Robolectric shadow replaces UsbManager.requestPermission and only records the device. The test
 * registers a device without permission, finds it with AndroidUsbScanner, opens the partial
 * result's operator, and checks that exactly that device was asked for.
 */
package med.inpulse.communication.android.usb

import android.app.PendingIntent
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import med.inpulse.communication.core.locator.ScanResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowUsbManager

/** Robolectric's UsbManager, which keeps the devices whose permission the app asks for (the system's dialog). */
@Implements(UsbManager::class)
class ShadowPermissionAskedUsbManager : ShadowUsbManager() {
    /**
     * Filled in call order; it stays empty if open never requests permission.
     */
    val asked = mutableListOf<UsbDevice>()

    /**
     * Takes the place of the real requestPermission, so no dialog appears, the PendingIntent is
     * never sent and no permission answer ever arrives.
     */
    @Implementation
    protected fun requestPermission(device: UsbDevice, pi: PendingIntent) {
        asked += device
    }
}

/** A USB device the USB scanner finds, opened as the locator opens it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPermissionAskedUsbManager::class])
class AndroidUsbOperatorTest {
    private val app = RuntimeEnvironment.getApplication()
    private val usbManager = app.getSystemService(UsbManager::class.java)

    @After
    fun stop() {
        // Stops any Koin context left running so the next test can start its own.
        stopKoin()
    }

    @Test
    fun openingWithoutPermissionAsksForIt() {
        val device = UsbDevice.Builder("/dev/bus/usb/001/002", 0x0483, 0x5750, 0, 0, 0, null, null, "1.0",
            emptyArray(), null, false, false, false, false, false).build(IUsbSerialReader.Default())
        // The false argument registers the device without permission, which is the case under
        // test.
        Shadow.extract<ShadowPermissionAskedUsbManager>(usbManager).addOrUpdateUsbDevice(device, false)
        // The lambda accepts every candidate. single() fails unless the scan yields exactly one
        // result, and the cast fails unless that result is Partial.
        val found = runBlocking { AndroidUsbScanner(app).findDeviceCandidates { true }.single() } as ScanResult.Partial
        // The operator's open reports false because the device has no permission yet.
        assertFalse(found.ioOperator.open())
        // Exactly one request, for the device that was opened.
        assertEquals(listOf(device), Shadow.extract<ShadowPermissionAskedUsbManager>(usbManager).asked)
    }
}
