/*
 * Device modules that need a coroutine scope, given through initialize.
 */
package med.inpulse.communication.core.device.module

import kotlinx.coroutines.CoroutineScope

interface InitializableDeviceModule : DeviceModule {
    suspend fun initialize(scope: CoroutineScope)
}
