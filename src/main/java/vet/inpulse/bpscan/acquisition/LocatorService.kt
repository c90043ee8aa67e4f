/*
 * Finds devices over USB HID, native Bluetooth and TCP sockets by repeatedly calling an injected
 * DeviceLocator and forwarding every found Device into one Flow. The public entry point runs a
 * single USB pass first, then runs endless USB, Bluetooth and Wi‑Fi loops together. The Bluetooth
 * loop shares a private SharedPreferences file with saveLastDeviceAddress. It first tries to
 * reconnect to the stored MAC address and scans only when that fails, saving each scanned device's
 * address so later passes can reconnect directly.
 */
package vet.inpulse.bpscan.acquisition

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import med.inpulse.communication.core.device.DeviceType
import med.inpulse.communication.core.device.DeviceType.BPSCAN
import med.inpulse.communication.core.device.DeviceType.BPSCAN_V2
import med.inpulse.communication.core.device.DeviceType.INCARDIO_V3
import med.inpulse.communication.core.device.DeviceType.INMONITOR_20
import med.inpulse.communication.core.device.DeviceType.INMONITOR_BASIC
import med.inpulse.communication.core.device.types.Device
import med.inpulse.communication.core.io.IOOperator.Interface
import med.inpulse.communication.core.locator.DeviceLocator
import med.inpulse.communication.core.locator.bluetooth.RemoteAddress
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * The LocatorService serves as a wrapper for the [DeviceLocator] and is responsible for its
 * usage.
 */
class LocatorService(val context: Context) : KoinComponent {

    private val locator: DeviceLocator by inject()
    val timber = Timber.tag(TAG)
    private val btAdapter: BluetoothAdapter? =
        context.getSystemService(Context.BLUETOOTH_SERVICE).let { (it as? BluetoothManager) }.let {
            it?.adapter
        }
    private val bluetoothDeviceTypes: List<DeviceType> = listOf(
        INMONITOR_BASIC,
        INMONITOR_20,
        BPSCAN,
        BPSCAN_V2
    )
    private val usbOnlyDeviceTypes: List<DeviceType> = listOf(
        BPSCAN_V2
    )

    /**
     * BPSCAN_V2 is in both source lists, so it appears twice here; this combined list is what USB
     * scans accept.
     */
    private val deviceTypes: List<DeviceType> = bluetoothDeviceTypes + usbOnlyDeviceTypes

    /**
     * The same constant names both the preferences file and the key inside it; lazy creation
     * delays opening the file until the first read or write.
     */
    private val lastUsedDevicePreference by lazy {
        context.getSharedPreferences(LAST_USED_DEVICE_MAC_KEY, Context.MODE_PRIVATE)
    }

    /**
     * Runs on the IO dispatcher and returns null when nothing is stored or when reading or
     * building the RemoteAddress throws, so the caller falls back to a full scan.
     */
    private suspend fun loadLastDeviceAddressOrNull(): RemoteAddress? = withContext(Dispatchers.IO) {
        try {
            lastUsedDevicePreference.getString(LAST_USED_DEVICE_MAC_KEY, null)?.let {
                RemoteAddress(it)
            }
        } catch (exception: Exception) {
            timber.e(exception, "Failed to load last device mac address")
            null
        }
    }

    private fun locateBluetoothDevices(): Flow<Device> = flow {
        delay(1000)
        timber.d("starting bt device scanner.")

        // Each pass rechecks the adapter, the permissions and the enabled state. If any check
        // fails, the flow ends for good instead of waiting, and only the other transports keep
        // running.
        while (currentCoroutineContext().isActive) {
            if (btAdapter == null) {
                timber.d("no bt adapter available.")
                break
            }

            timber.d("checking required bt permissions.")
            // Every permission returned by getRequiredBtPermissions must be granted; one denial is
            // enough to stop Bluetooth scanning.
            val allBtPermissions = getRequiredBtPermissions().all {
                ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
            }
            if (!allBtPermissions) {
                timber.d("not all permissions were granted. end bt flow.")
                break
            }
            if (btAdapter?.isEnabled != true) {
                timber.d("bt adapter is not enabled. end btLocator flow.")
                break
            }

            // Prefer reconnecting to the last used device before running a full scan
            timber.d("try to load last device")
            val lastDeviceAddress = loadLastDeviceAddressOrNull()
            if (lastDeviceAddress != null) {
                timber.d("lastDevice: $lastDeviceAddress. try to connect")
                val lastDevice =
                    locator.tryToConnectToBluetoothDevice(macAddress = lastDeviceAddress)
                // A connection that returns a device type outside bluetoothDeviceTypes counts as a
                // failure and falls through to a scan.
                if (lastDevice != null && bluetoothDeviceTypes.contains(lastDevice.deviceInfo.deviceType)) {
                    timber.d("connected to last device. device: ${lastDevice.deviceInfo}")

                    emit(lastDevice)
                    // Skips the scan, so the next pass goes straight back to reconnecting to the
                    // same stored address once the collector has handled this device.
                    continue
                } else {
                    timber.d("could not connect to last device. deviceType: ${lastDevice?.deviceInfo?.deviceType}")
                }
            } else {
                timber.d("last device was null.")
            }

            timber.d("start bt scan")
            locator.locateDevices(
                requiredInterfaces = listOf(Interface.BLUETOOTH_NATIVE),
                supportedDeviceTypes = bluetoothDeviceTypes
            ).collect {
                // The address is saved before the emit, so a device found by scanning becomes the
                // reconnect target of the next pass; saveLastDeviceAddress ignores invalid
                // addresses.
                saveLastDeviceAddress(it.deviceInfo.macAddress)
                emit(it)
            }
            timber.d("end bt scan")
        }
    }

    /**
     * Stores only addresses that RemoteAddress.isValid accepts. Write errors are logged and
     * swallowed, so a failed save never breaks the scan flow.
     */
    suspend fun saveLastDeviceAddress(macAddress: String) = withContext(Dispatchers.IO) {
        try {
            if (RemoteAddress.isValid(macAddress)) {
                lastUsedDevicePreference.edit {
                    putString(LAST_USED_DEVICE_MAC_KEY, macAddress)
                }
            }
        } catch (exception: Exception) {
            timber.e(exception, "Failed to save device mac")
        }
    }


    private fun locateUsbDevices(): Flow<Device> = flow {
        timber.d("starting usb device scanner.")

        // Unlike the Bluetooth loop, this loop has no exit condition besides cancellation, and it
        // waits one second after each scan finishes.
        while (currentCoroutineContext().isActive) {
            locateUsbSingle(this)
            delay(1000)
        }
    }

    /**
     * Emits into the collector it is given, so the one-shot first pass and the repeating loop
     * share the same scan.
     */
    private suspend fun locateUsbSingle(flowCollector: FlowCollector<Device>) {
        timber.d("start usb scan")
        locator.locateDevices(
            requiredInterfaces = listOf(Interface.USB_HID), supportedDeviceTypes = deviceTypes
        ).collect {
            flowCollector.emit(it)
        }
        timber.d("end usb scan")
    }
    private fun locateWifiDevices(): Flow<Device> = flow {
        timber.d("starting wifi device scanner.")

        // There is no delay here: a new scan starts as soon as the previous locateDevices flow
        // completes.
        while (currentCoroutineContext().isActive) {
            timber.d("start wifi scan")
            locator.locateDevices(
                requiredInterfaces = listOf(Interface.SOCKET_TCP),
                supportedDeviceTypes = listOf(INCARDIO_V3, INMONITOR_20)
            ).collect{
                emit(it)
            }
            timber.d("end wifi scan")
        }
    }

    /**
     * Returns a Flow that emits a Device every time a Device becomes available.
     */
    fun locateDevicesIndefinitely(): Flow<Device> {
        // Cold flow that is collected to completion before merged starts, so a USB device present
        // at startup is emitted before any Bluetooth or Wi‑Fi work begins.
        val firstUsb = flow {
            locateUsbSingle(this)
        }
        val foreverUsb = locateUsbDevices()
        val bluetooth = locateBluetoothDevices()
        val wifi = locateWifiDevices()
        // merge collects the three loops concurrently and emits in arrival order, so devices from
        // different transports interleave.
        val merged = merge(foreverUsb, bluetooth, wifi)

        return flow {
            firstUsb.collect {
                emit(it)
            }
            merged.collect {
                emit(it)
            }
        }
    }

    companion object {
        const val LAST_USED_DEVICE_MAC_KEY =
            "med.inpulse.communication.android.bt.LAST_USED_DEVICE_ADDRESS"
        private const val TAG = "LocatorService"
    }
}
