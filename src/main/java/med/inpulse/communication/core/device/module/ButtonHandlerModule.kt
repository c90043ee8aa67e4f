/*
 * Module, initialized with a coroutine scope, that exposes button presses as a flow.
 */
package med.inpulse.communication.core.device.module

import kotlinx.coroutines.flow.Flow

import med.inpulse.communication.core.device.data.ButtonPress

interface ButtonHandlerModule : InitializableDeviceModule {
    fun buttonEvents(): Flow<ButtonPress>
}
