/*
 * Module, initialized with a scope, that streams ECG data and reports its data type.
 */
package med.inpulse.communication.core.device.module

import kotlinx.coroutines.flow.Flow

import med.inpulse.communication.core.device.data.EcgData
import med.inpulse.communication.core.device.data.EcgDataType

interface EcgModule : InitializableDeviceModule {
    fun ecgStream(): Flow<EcgData>
    val ecgDataType: EcgDataType
}
