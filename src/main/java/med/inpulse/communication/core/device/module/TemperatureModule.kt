/*
 * Module, initialized with a scope, that streams temperature readings.
 */
package med.inpulse.communication.core.device.module

import kotlinx.coroutines.flow.Flow

import med.inpulse.communication.core.device.data.TemperatureData

interface TemperatureModule : InitializableDeviceModule {
    fun temperatureStream(): Flow<TemperatureData>
}
