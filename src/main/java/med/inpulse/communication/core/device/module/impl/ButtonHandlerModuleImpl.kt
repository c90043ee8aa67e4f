/*
 * Relays button presses from the engine's incoming message stream to a shared flow that
 * buttonEvents exposes. initialize launches a collector in the given scope. The collector keeps
 * only ButtonPressMessage items whose epoch is at least the engine's epoch at launch, logs each
 * one at verbose level, and emits its press.
 */
package med.inpulse.communication.core.device.module.impl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch

import med.inpulse.communication.core.device.data.ButtonPress
import med.inpulse.communication.core.device.module.ButtonHandlerModule
import med.inpulse.communication.core.io.engine.whileEngineRunning
import med.inpulse.communication.core.io.interactor.Interactor
import med.inpulse.communication.core.log.libcommLogger
import med.inpulse.communication.core.protocol.message.ButtonPressMessage

import vet.inpulse.shared.general.log.LogLevel

internal class ButtonHandlerModuleImpl(
    private val interactor: Interactor
) : ButtonHandlerModule {

    override fun buttonEvents(): Flow<ButtonPress> = _buttonPresses

    override suspend fun initialize(scope: CoroutineScope) {

        scope.launch {
            // Reads the epoch inside the launched coroutine, so it is taken when that coroutine
            // starts running.
            val currentEpoch = interactor.engine.currentEpoch

            // Only button presses received after initialization are forwarded
            interactor.engine.incomingMessageStream.whileEngineRunning(interactor.engine)
                .filter { it.epoch >= currentEpoch }
                .mapNotNull { it.message as? ButtonPressMessage }
                .collect {
                    if (libcommLogger.logger.level <= LogLevel.VERBOSE.value) {
                        libcommLogger.logger.log(LogLevel.VERBOSE, TAG, null, "ButtonPressed: $it")
                    }
                    _buttonPresses.emit(it.buttonPress)
                }
        }
    }

    /**
     * Has no replay or buffer, so emit suspends until current subscribers take the value, and late
     * subscribers miss earlier presses.
     */
    private val _buttonPresses = MutableSharedFlow<ButtonPress>()
    companion object {
        const val TAG = "ButtonHandler"
    }
}
