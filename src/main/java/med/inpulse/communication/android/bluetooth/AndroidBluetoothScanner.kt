/*
 * Discovers classic Bluetooth devices on Android and turns them into IO operators for the shared
 * BluetoothScanner base. getAndValidateAdapter reports on _detectedIssues whether an adapter is
 * missing or turned off, emitting the negated event once a condition clears. It returns the
 * adapter only when it exists and is enabled. inquiryRemoteDevices checks runtime permissions,
 * then bridges discovery broadcasts into a Flow that ends when discovery finishes or the collector
 * cancels. Operators are built either from an adapter and device pair or from a MAC address
 * through the companion helper.
 */
package med.inpulse.communication.android.bluetooth

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.emptyFlow
import med.inpulse.communication.core.io.IOOperator
import med.inpulse.communication.core.locator.DeviceInterfaceInfo
import med.inpulse.communication.core.locator.InterfaceScannerEvent
import med.inpulse.communication.core.locator.bluetooth.BluetoothScanner
import med.inpulse.communication.core.locator.bluetooth.RemoteAddress
import med.inpulse.communication.core.log.libcommLogger

internal class AndroidBluetoothScanner(private val context: Context) : BluetoothScanner<BluetoothAdapter, BluetoothDevice>() {

    override val transport: IOOperator.Interface = IOOperator.Interface.BLUETOOTH_NATIVE

    /**
     * The safe cast yields null when the service is absent or of another type;
     * getAndValidateAdapter then reports AdapterNotFound.
     */
    private val manager: BluetoothManager? =
        context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager

    override suspend fun getAndValidateAdapter(): BluetoothAdapter? {
        val adapter = manager?.adapter
        // A present adapter emits the negated event to clear a previous "not found" issue
        _detectedIssues.emit(
            InterfaceScannerEvent.AdapterNotFound(transport)
                .let { if (adapter != null) it.not() else it }
        )
        // The presence event is emitted before this early return, so listeners hear about a
        // missing adapter as well as a present one.
        adapter ?: return null

        // Each branch emits, so the turned-off state is always refreshed. For example, a present
        // but disabled adapter emits AdapterNotFound.not(), then AdapterTurnedOff, and returns
        // null.
        if (!adapter.isEnabled) {
            _detectedIssues.emit(InterfaceScannerEvent.AdapterTurnedOff(transport))
            return null
        } else {
            _detectedIssues.emit(
                InterfaceScannerEvent.AdapterTurnedOff(transport)
                    .not()
            )
        }

        return adapter
    }

    override fun BluetoothDevice.getDeviceInterfaceInfo(): DeviceInterfaceInfo.Bluetooth {
        // Without BLUETOOTH on M and above (BLUETOOTH_CONNECT from S on) the name is left null and
        // only the address is exposed.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            context.checkSelfPermission(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) Manifest.permission.BLUETOOTH_CONNECT
                else Manifest.permission.BLUETOOTH
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            DeviceInterfaceInfo.Bluetooth(
                remoteAddress = RemoteAddress(address),
                friendlyName = null
            )
        } else {
            // Below M the first condition is false, so the name is read there without any runtime
            // permission check.
            DeviceInterfaceInfo.Bluetooth(
                remoteAddress = RemoteAddress(address),
                friendlyName = name
            )
        }
    }

    /**
     * Unlike the address overload, this wraps the given pair directly and performs no permission
     * check.
     */
    override suspend fun getIOOperator(
        adapter: BluetoothAdapter,
        remoteDevice: BluetoothDevice
    ): IOOperator {
        return AndroidBluetoothOperator(
            adapter = adapter,
            device = remoteDevice
        )
    }

    /**
     * Returns null under exactly the conditions of buildIOOperator in the companion.
     */
    override suspend fun getIOOperator(remoteAddress: RemoteAddress): IOOperator? {
        return AndroidBluetoothScanner.buildIOOperator(context, remoteAddress)
    }

    override fun inquiryRemoteDevices(adapter: BluetoothAdapter): Flow<BluetoothDevice> {
        // From S only BLUETOOTH_SCAN is required. From M up to R, BLUETOOTH_ADMIN and both
        // location permissions are required. Below M nothing is checked. A missing permission
        // yields a flow that completes at once with no devices, rather than an exception.
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= Build.VERSION_CODES.M) {
            val permissionGranted = if (sdk >= Build.VERSION_CODES.S) {
                context.checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
            } else {
                val adminGranted =
                    context.checkSelfPermission(Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED
                val coarseGranted =
                    context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                val fineGranted =
                    context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                adminGranted && coarseGranted && fineGranted
            }
            if (!permissionGranted) {
                return emptyFlow()
            }
        }

        // Because onReceive cannot suspend, trySend is used and its result is ignored.
        return callbackFlow<BluetoothDevice> {
            val listener = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    // Broadcasts without a context or intent are dropped silently.
                    context ?: return
                    intent ?: return
                    when (intent.action) {
                        BluetoothDevice.ACTION_FOUND -> {
                            // An intent without a device extra emits nothing.
                            intent
                                .getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                                ?.also {
                                    libcommLogger.d(TAG) { "onReceive: found device: $it" }
                                    trySend(it)
                                }
                        }
                        BluetoothAdapter.ACTION_DISCOVERY_STARTED -> {
                            libcommLogger.d(TAG) { "Discovery Started." }
                        }
                        BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                            libcommLogger.d(TAG) { "Discovery Finished." }
                            // Closing ends the flow after a single discovery pass, which triggers
                            // the cleanup in awaitClose.
                            close()
                        }
                        else -> {
                            libcommLogger.d(TAG) { "onReceive: action is ${intent.action}" }
                        }
                    }
                }
            }

            val inquiryFilter = IntentFilter().also {
                it.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED)
                it.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
                it.addAction(BluetoothDevice.ACTION_FOUND)
            }

            // The receiver is registered before discovery starts, so the started broadcast and
            // early found broadcasts are not missed.
            context.registerReceiver(listener, inquiryFilter)
            adapter.startDiscovery()

            // This runs whether the flow ends through DISCOVERY_FINISHED or through collector
            // cancellation, so discovery is always stopped and the receiver unregistered.
            awaitClose {
                adapter.cancelDiscovery()
                context.unregisterReceiver(listener)
            }
        }
    }

    companion object {

        const val TAG = "AndroidBluetoothScanner"

        /**
         * Android's getRemoteDevice throws IllegalArgumentException for a malformed MAC string,
         * and the exception propagates to the caller.
         */
        fun buildIOOperator(context: Context, address: RemoteAddress): AndroidBluetoothOperator? {
            val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
            val adapter = manager?.adapter
            val remoteDevice = adapter?.getRemoteDevice(address.macAddress)

            // These checks differ from the inquiry gate. From S both CONNECT and SCAN are needed,
            // from M to R BLUETOOTH and ADMIN, and below M it passes unconditionally.
            val permissionGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                context.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED &&
                context.checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                context.checkSelfPermission(Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED &&
                context.checkSelfPermission(Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED
            } else {
                true
            }

            // For example, on S with the adapter and device resolved but BLUETOOTH_SCAN denied,
            // the result is null.
            return if (adapter != null && remoteDevice != null && permissionGranted) {
                AndroidBluetoothOperator(adapter, remoteDevice)
            } else {
                null
            }
        }
    }
}
