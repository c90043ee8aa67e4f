/*
 * Provides suspend helpers on WifiModule that configure a network and then wait for it to connect,
 * plus a flow that rescans every two seconds. Both connect helpers go through
 * configureWifiNetworkAndWait. The scan flow keeps state across polls: the access points it has
 * seen, how many scans each has been missing from, and the connected access point, which is read
 * only once when collection starts.
 */
package vet.inpulse.coremonitor.device

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import med.inpulse.communication.core.device.data.AccessPoint
import med.inpulse.communication.core.device.data.WifiAuth
import med.inpulse.communication.core.device.data.WifiAuthMode
import med.inpulse.communication.core.device.data.WifiConnectionInfo
import med.inpulse.communication.core.device.data.WifiStatus
import med.inpulse.communication.core.device.module.WifiModule
import med.inpulse.communication.core.util.isSuccessAndTrue

private suspend fun WifiModule.configureWifiNetworkAndWait( wifiInfo: WifiConnectionInfo ): Result<Boolean> {
   val configured = configureWifiNetwork( wifiInfo )
   // A failed or rejected configuration is handed back unchanged
   if ( !configured.isSuccessAndTrue() ) return configured
   // Success here means the network came up with its IPv4 info after configuring; the value is discarded.
   return waitForWifiConnection().map { true }
}

/**
 * WapiPsk, Wpa2Enterprise and Unsupported fail with UnsupportedNetworkException without calling
 * the module. Every other mode is configured.
 */
suspend fun WifiModule.connectAndWait( ssid: String, authMode: WifiAuthMode, password: String? ) =
   when ( authMode ) {
      WifiAuthMode.WapiPsk,
      WifiAuthMode.Wpa2Enterprise,
      WifiAuthMode.Unsupported -> Result.failure( UnsupportedNetworkException( authMode ) )
      else                     -> {
         // Open becomes WifiAuth.Open. Any other accepted mode becomes a pre-shared key, and a
         // null password is passed as an empty string.
         val auth = when ( authMode ) {
            WifiAuthMode.Open -> WifiAuth.Open
            else              -> WifiAuth.PreSharedKey( authMode, password.orEmpty() )
         }
         configureWifiNetworkAndWait( WifiConnectionInfo( ssid, auth ) )
      }
   }

suspend fun WifiModule.connectToOpenNetworkAndWait( ssid: String ) =
   configureWifiNetworkAndWait( WifiConnectionInfo( ssid, WifiAuth.Open ) )

/**
 * The flow is cold and its loop never ends, so the collector has to cancel it. A failed scan emits
 * nothing but still waits before the next attempt.
 */
fun WifiModule.scanNetworksForever(): Flow<List<WifiNetworkItem>> = flow {
   val collectedNetworks = mutableMapOf<String, AccessPoint>()
   // This is fetched once per collection, so a later change of connection does not show until the
   // flow is collected again.
   val currentWifiNetwork =
      ( getCurrentWifiStatus().getOrNull() as? WifiStatus.Connected )?.ap
   val scanErrorCount = mutableMapOf<String, Int>()

   while ( true ) {
      scanWifiNetworks()
         .onSuccess { scanned ->
            val networks = scanned
               .filter { it.authMode != WifiAuthMode.Wpa2Enterprise && it.authMode != WifiAuthMode.Unsupported }

            // The connected SSID is kept out of the map because it is added once at the head of
            // the list. Each later scan overwrites an entry with fresh values.
            networks.filter { it.ssid != currentWifiNetwork?.ssid }
               .forEach { collectedNetworks[it.ssid] = it }

            val currentScannedSsids = networks.map { it.ssid }
            // The SSIDs are copied into a new list first, so removing entries does not touch the
            // collection being iterated. The count is never reset when an SSID reappears, so it is
            // dropped after three missed scans in total, not necessarily in a row.
            collectedNetworks.values.map { it.ssid }.forEach { ssid ->
               if ( ssid !in currentScannedSsids ) {
                  scanErrorCount[ssid] = ( scanErrorCount[ssid] ?: 0 ).plus( 1 )
                  if ( scanErrorCount[ssid]!! >= 3 ) {
                     scanErrorCount.remove( ssid )
                     collectedNetworks.remove( ssid )
                  }
               }
            }

            val mergedList: MutableList<WifiNetworkItem> = mutableListOf()
            if ( currentWifiNetwork != null ) {
               mergedList.add( WifiNetworkItem.fromAccessPoint( currentWifiNetwork, true ) )
            }
            // Sorted by ascending rssi, so an access point at -80 comes before one at -50.
            mergedList.addAll( collectedNetworks.values
               .sortedBy { it.rssi }
               .map { WifiNetworkItem.fromAccessPoint( it, false ) } )

            emit( mergedList.toList() )
         }
      delay( 2000L )
   }
}
