/*
 * Module that flashes a firmware file over the air and reports its progress as a flow of OtaStatus
 * values.
 */
package med.inpulse.communication.core.device.module

import java.io.File

import kotlinx.coroutines.flow.Flow

import med.inpulse.communication.core.device.firmware.OtaStatus

interface OtaModule : InitializableDeviceModule {
    fun flashFirmwareOta(firmwareFile: File): Flow<OtaStatus>
}
