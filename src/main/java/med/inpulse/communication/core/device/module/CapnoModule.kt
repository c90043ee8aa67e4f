/*
 * Capnography module contract: one-shot suspend queries for available capabilities, a chosen
 * sensor setting and the software revision in a chosen format, a call that starts acquisition, and
 * a flow of protocol packets. Each command returns a Result. Unlike the other streaming modules
 * here, it extends DeviceModule directly, so it has no initialize step.
 */
package med.inpulse.communication.core.device.module

import kotlinx.coroutines.flow.Flow

import med.inpulse.communication.core.protocol.capno.AvailableCapabilities
import med.inpulse.communication.core.protocol.capno.GetSensorSettings
import med.inpulse.communication.core.protocol.capno.RespironicsPacket
import med.inpulse.communication.core.protocol.capno.RevisionFormat
import med.inpulse.communication.core.protocol.capno.SensorSetting
import med.inpulse.communication.core.protocol.capno.SoftwareRevision

interface CapnoModule : DeviceModule {
    suspend fun capnoGetAvailableCapabilities(): Result<AvailableCapabilities>
    suspend fun capnoGetSensorSetting(setting: SensorSetting): Result<GetSensorSettings>
    suspend fun capnoGetSoftwareRevision(revisionFormat: RevisionFormat): Result<SoftwareRevision>
    suspend fun capnoStartAcquisition(): Result<Boolean>
    fun capnoStream(): Flow<RespironicsPacket>
}
