/*
 * Sealed set of states a firmware over-the-air flash can report: start, byte progress, success,
 * error, and verified image info.
 */
package med.inpulse.communication.core.device.firmware

sealed class OtaStatus {
    object OtaStarted : OtaStatus()
    
    data class OtaUpdate(val written: Int, val totalSize: Int) : OtaStatus()
    
    object OtaSuccess : OtaStatus()
    
    data class OtaError(val error: Throwable) : OtaStatus()
    
    data class OtaImageVerified(val firmwareInfo: FirmwareInfo) : OtaStatus()
}
