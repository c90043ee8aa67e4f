/*
 * Failure returned for auth modes that connectAndWait refuses, carrying the rejected mode.
 */
package vet.inpulse.coremonitor.device

import med.inpulse.communication.core.device.data.WifiAuthMode

data class UnsupportedNetworkException( val authMode: WifiAuthMode ) :
   IllegalStateException( "Unsupported network with auth $authMode" )
