package med.inpulse.communication.core.locator

import kotlinx.coroutines.flow.Flow

import med.inpulse.communication.core.device.DeviceType
import med.inpulse.communication.core.device.types.Device
import med.inpulse.communication.core.io.IOOperator
import med.inpulse.communication.core.locator.bluetooth.RemoteAddress

/**
 * Discovery runs through locateDevices per transport and device type, while detectedIssues reports
 * per-interface problems that may stop discovery; both are flows, so nothing happens until
 * collected.
 */
interface DeviceLocator {
    /**
     * A combined list of active scanner events. If any of the active scanners publishes an InterfaceScannerEvent
     * that prevents this DeviceLocator to scan for devices (e.g. user disabled BT), this list will publish these events.
     *
     * It may also publish an empty list, if there are no issues preventing device discovery.
     *
     * InterfaceScanners may publish their events asynchronously.
     */
    val detectedIssues: Flow<Map<IOOperator.Interface, Set<InterfaceScannerEvent>>>

    /**
     * Scans the given [transports] and delivers discovered devices through the returned
     * Flow<Device>
     *
     * @param deviceTypes a list of device types that should be looked for
     * @return [Flow] that may or may not deliver [Device] objects to be collected
     */
    fun locateDevices(requiredInterfaces: List<IOOperator.Interface>, supportedDeviceTypes: List<DeviceType>): Flow<Device>

    /**
     * This method tries to establish a connection with a bluetooth device based on its
     * [RemoteAddress]
     *
     * @param [RemoteAddress]
     * @return [Device]
     */
    suspend fun tryToConnectToBluetoothDevice(macAddress: RemoteAddress): Device?
}
