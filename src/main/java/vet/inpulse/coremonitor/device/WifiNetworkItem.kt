/*
 * Turns a scanned access point into a display item by bucketing its rssi into a signal level and
 * flagging whether it is the connected network.
 */
package vet.inpulse.coremonitor.device

import med.inpulse.communication.core.device.data.AccessPoint
import med.inpulse.communication.core.device.data.WifiAuthMode

data class WifiNetworkItem(
   val ssid: String,
   val signalLevel: WifiNetworkSignalLevel,
   val isConnected: Boolean,
   val wifiAuthMode: WifiAuthMode
) {
   /**
    * Every mode other than Open counts as secure, including Unsupported.
    */
   val isSecure get() = wifiAuthMode != WifiAuthMode.Open

   companion object {
      /**
       * The bounds are strict, so -50 maps to STRONG and -49 to VERY_STRONG. Any value of -70 or
       * lower, such as -75, maps to UNKNOWN.
       */
      private fun rssiToSignalPower( rssi: Int ): WifiNetworkSignalLevel {
         return when {
            rssi > -50 -> WifiNetworkSignalLevel.VERY_STRONG
            rssi > -55 -> WifiNetworkSignalLevel.STRONG
            rssi > -60 -> WifiNetworkSignalLevel.MEDIUM
            rssi > -65 -> WifiNetworkSignalLevel.WEAK
            rssi > -70 -> WifiNetworkSignalLevel.VERY_WEAK
            else       -> WifiNetworkSignalLevel.UNKNOWN
         }
      }

      fun fromAccessPoint(
         accessPoint: AccessPoint,
         isConnected: Boolean
      ) = WifiNetworkItem(
         ssid = accessPoint.ssid,
         signalLevel = rssiToSignalPower( accessPoint.rssi ),
         isConnected = isConnected,
         wifiAuthMode = accessPoint.authMode
      )
   }
}
