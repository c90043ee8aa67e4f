/*
 * Turns temperature packets from the interactor's engine into a stream of converted readings.
 * initialize launches a coroutine in the caller's scope that reads the engine's incoming messages
 * and keeps only temperature messages from the current epoch onward. Each sample in those messages
 * goes through a single shared calculator and is emitted on a hot shared flow, which
 * temperatureStream exposes to subscribers.
 */
package med.inpulse.communication.core.device.module.impl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flow
import med.inpulse.communication.core.device.data.TemperatureData
import med.inpulse.communication.core.device.module.TemperatureModule
import med.inpulse.communication.core.device.module.hardware.TemperatureCalculator
import med.inpulse.communication.core.io.engine.whileEngineRunning
import med.inpulse.communication.core.io.interactor.Interactor
import med.inpulse.communication.core.protocol.message.ModulePacket
import med.inpulse.communication.core.protocol.message.TempDataMessage
import med.inpulse.communication.core.protocol.message.TempModuleSample

class InMonitorTemperatureModuleImpl(
    private val interactor: Interactor,
    private val useAutomaticTemperatureCoefficient: Boolean
) : TemperatureModule {

    private val temperatureCalculator: TemperatureCalculator =
        TemperatureCalculator()

    private val _tempStream = MutableSharedFlow<TemperatureData>()

    /**
     * Returns right after launching, so collection keeps running in the given scope and is stopped
     * by cancelling that scope.
     */
    override suspend fun initialize(scope: CoroutineScope) {
        scope.launch {
            // Read inside the launched coroutine, so this is the epoch when the coroutine starts,
            // not when initialize is called.
            val initialEpoch = interactor.engine.currentEpoch
            val incomingMessageStream = interactor.engine
                .incomingMessageStream
                .whileEngineRunning(interactor.engine)

            // Keep only temperature messages received since initialization
            val temperatureMessageStream = flow {
                incomingMessageStream.collect {
                    // With initialEpoch 3, messages tagged epoch 2 are dropped and epochs 3 and 4
                    // pass, as long as they are TempDataMessage.
                    if (
                        it.epoch >= initialEpoch &&
                        it.message is TempDataMessage
                    ) {
                        emit(it.message)
                    }
                }
            }

            temperatureMessageStream.collect { message ->
                emitTempSamples(message.data)
            }
        }
    }

    private suspend fun emitTempSamples(data: ModulePacket<TempModuleSample>) {
        // Taken once per packet, so every sample in a packet shares this timestamp.
        val timestamp = System.currentTimeMillis()
        data.samples.forEach { temperatureSample ->
            if (useAutomaticTemperatureCoefficient) {
                // Runs before the conversions below, so this sample's raw values already shape its
                // own temperatures.
                temperatureCalculator.updateTemperatureCoefficient(
                    temperatureSample.rawTemp1,
                    temperatureSample.rawTemp2
                )
            }

            val temp1 = temperatureCalculator.calculateSteinhartEquation(
                temperatureSample.rawTemp1
            )
            val temp2 = temperatureCalculator.calculateSteinhartEquation(
                temperatureSample.rawTemp2
            )

            // With the default MutableSharedFlow settings there is no replay or buffer, so
            // readings emitted with no subscribers are lost and a slow subscriber suspends this
            // loop.
            _tempStream.emit(
                TemperatureData(
                    timestamp = timestamp,
                    t1 = temp1,
                    t2 = temp2,
                    voltageThermistor1 = temperatureSample.rawTemp1.toFloat(),
                    voltageThermistor2 = temperatureSample.rawTemp2.toFloat()
                )
            )
        }
    }

    override fun temperatureStream(): Flow<TemperatureData> {
        return _tempStream
    }
}
