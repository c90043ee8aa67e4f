/*
 * Wi-Fi module contract: an event flow, queries for the current status and configuration, a
 * network scan, setting up a network, waiting for a connection, and disconnecting.
 */
package med.inpulse.communication.core.device.module

import kotlinx.coroutines.flow.Flow

import med.inpulse.communication.core.device.data.AccessPoint
import med.inpulse.communication.core.device.data.Ipv4Info
import med.inpulse.communication.core.device.data.WifiConfiguration
import med.inpulse.communication.core.device.data.WifiConnectionInfo
import med.inpulse.communication.core.device.data.WifiEvent
import med.inpulse.communication.core.device.data.WifiStatus

interface WifiModule : InitializableDeviceModule {
    fun wifiEvents(): Flow<WifiEvent>
    suspend fun getCurrentWifiStatus(): Result<WifiStatus>
    suspend fun getCurrentWifiConfiguration(): Result<WifiConfiguration>
    suspend fun scanWifiNetworks(): Result<List<AccessPoint>>
    suspend fun configureWifiNetwork(connectionInfo: WifiConnectionInfo): Result<Boolean>
    /**
     * By default it waits 20 * 1000 = 20000 ms, that is 20 seconds, with maxDisconnects set to 2.
     * The success value is a nullable Ipv4Info.
     */
    suspend fun waitForWifiConnection(timeoutMillis: Long = 20 * 1000, maxDisconnects: Int = 2): Result<Ipv4Info?>
    suspend fun wifiDisconnect(): Result<Boolean>
}
