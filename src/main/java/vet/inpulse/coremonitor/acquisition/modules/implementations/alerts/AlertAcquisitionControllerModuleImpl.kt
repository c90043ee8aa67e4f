/*
 * Turns live vital-sign readings and per-parameter alert limits into a single set of alert flags.
 * The alert configuration and the five sensor streams are combined in the constructor's coroutine.
 * Each combined emission starts from the last published alert state and passes it through the ECG,
 * PPG, SpO2, NIBP and temperature checks in that order. The result is written back to the same
 * state flow, which is published debounced. A sensor whose value is null leaves its flags exactly
 * as the previous pass set them.
 */
package vet.inpulse.coremonitor.acquisition.modules.implementations.alerts

import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import med.inpulse.communication.core.device.data.TemperatureData
import vet.inpulse.coremonitor.acquisition.modules.AlertAcquisitionControllerModule
import vet.inpulse.coremonitor.acquisition.modules.implementations.alerts.AcquisitionConfigurationAlertType.ECG_FREQUENCY
import vet.inpulse.coremonitor.acquisition.modules.implementations.alerts.AcquisitionConfigurationAlertType.NIBP_DIASTOLIC
import vet.inpulse.coremonitor.acquisition.modules.implementations.alerts.AcquisitionConfigurationAlertType.NIBP_SYSTOLIC
import vet.inpulse.coremonitor.acquisition.modules.implementations.alerts.AcquisitionConfigurationAlertType.PPG_PULSE
import vet.inpulse.coremonitor.acquisition.modules.implementations.alerts.AcquisitionConfigurationAlertType.SPO2
import vet.inpulse.coremonitor.acquisition.modules.implementations.alerts.AcquisitionConfigurationAlertType.TEMP_1
import vet.inpulse.coremonitor.acquisition.modules.implementations.alerts.AcquisitionConfigurationAlertType.TEMP_2
import vet.inpulse.coremonitor.acquisition.modules.implementations.alerts.AcquisitionConfigurationAlertType.TEMP_DELTA
import vet.inpulse.coremonitor.model.NibpCalculatorOutput

class AlertAcquisitionControllerModuleImpl(
    scope: CoroutineScope,
    heartRateStream: Flow<Int?>,
    ppgPulseStream: Flow<Int?>,
    spo2Stream: Flow<Float?>,
    nibpStream: Flow<NibpCalculatorOutput.Success?>,
    temperatureStream: Flow<TemperatureData?>,
) : AlertAcquisitionControllerModule {

    override var alertConfig: Map<AcquisitionConfigurationAlertType, AcquisitionAlertConfiguration>
        get() = _alertConfig.value
        set(value) {
            // Map plus merges rather than replaces: given keys take the new configuration and all
            // other keys keep their current entry, so assigning a one-entry map changes one
            // parameter and no key is ever removed.
            _alertConfig.value += value
        }

    /**
     * Each read of this property builds a new debounced flow; a value is delivered only after the
     * state has stayed unchanged for 10 ms, so a burst of updates yields just the last one.
     */
    override val alertStream: Flow<AcquisitionAlertState>
        get() = _alertStream.asStateFlow()
            .debounce(10.milliseconds)

    /**
     * These initializers must stay above the init block: Kotlin runs property initializers and
     * init blocks in declaration order, so moving them below would launch the collector against
     * uninitialized fields.
     */
    private val _alertStream = MutableStateFlow(AcquisitionAlertState())
    private val _alertConfig =
        MutableStateFlow(AcquisitionConfigurationAlertType.defaultConfiguration)

    init {
        scope.launch {
            // Every source is a StateFlow seeded with null, so combine emits at once instead of
            // waiting for each sensor's first reading, and emits again whenever any source
            // changes.
            _alertConfig.combineWith(
                heartRateStream.toNullableStateFlow(scope),
                ppgPulseStream.toNullableStateFlow(scope),
                spo2Stream.toNullableStateFlow(scope),
                nibpStream.toNullableStateFlow(scope),
                temperatureStream.toNullableStateFlow(scope)
            ) { config, ecg, ppg, spo2, nibp, temperature ->
                _alertStream.let { previousAlertState ->
                    previousAlertState.value
                        .computeEcgAlertState(config, ecg)
                        .computePpgAlertState(config, ppg)
                        .computeSpo2AlertState(config, spo2)
                        .computeNibpAlertState(config, nibp)
                        .computeTemperatureAlertState(config, temperature)
                }
            }.collect {
                // The chain reads its starting point from this value, so each pass builds on the
                // flags stored by the previous one; MutableStateFlow ignores a value equal to the
                // current one.
                _alertStream.value = it
            }
        }
    }

    /**
     * Replaces the state with a default instance; the next combined emission then recomputes flags
     * from that blank state.
     */
    private fun resetAllAlerts() {
        _alertStream.value = AcquisitionAlertState()
    }

    companion object {
        /**
         * getValue throws NoSuchElementException when the key is absent, so every type checked
         * below must exist in the configuration map.
         */
        private fun Map<AcquisitionConfigurationAlertType, AcquisitionAlertConfiguration>.isActive(key: AcquisitionConfigurationAlertType): Boolean = getValue(key).active
        private fun Map<AcquisitionConfigurationAlertType, AcquisitionAlertConfiguration>.maxValue(key: AcquisitionConfigurationAlertType): Float = getValue(key).maxValue
        private fun Map<AcquisitionConfigurationAlertType, AcquisitionAlertConfiguration>.minValue(key: AcquisitionConfigurationAlertType): Float = getValue(key).minValue
        private fun AcquisitionAlertState.computeEcgAlertState(
            config: Map<AcquisitionConfigurationAlertType, AcquisitionAlertConfiguration>,
            current: Int?
        ): AcquisitionAlertState {
            // Null means no reading yet or none current, and every flag keeps its previous value.
            if (current == null) return this

            val cardiacFrequencyActive = config.isActive(ECG_FREQUENCY)

            // A zero reading only raises the zero flag; the bound flags keep their previous values
            if (cardiacFrequencyActive && current == 0) return this.copy(true)

            val cardiacFrequencyIsZero = if (cardiacFrequencyActive) current == 0 else false

            // True when the reading is below the configured minimum, e.g. minimum 60 and reading
            // 45 gives true.
            val cardiacFrequencyIsInBound =
                if (cardiacFrequencyActive && current != 0) {
                    current < config.minValue(ECG_FREQUENCY)
                } else {
                    false
                }

            // True when the reading exceeds the maximum, e.g. maximum 160 and reading 170; with
            // the alert inactive all three flags become false.
            val cardiacFrequencyIsOutOfBound =
                if (cardiacFrequencyActive && current != 0) {
                    current > config.maxValue(ECG_FREQUENCY)
                } else {
                    false
                }

            // Positional arguments fill the state's first three constructor parameters in order,
            // so reordering that class's parameters silently changes which flags are set.
            return this.copy(cardiacFrequencyIsZero, cardiacFrequencyIsInBound, cardiacFrequencyIsOutOfBound)
        }
        private fun AcquisitionAlertState.computePpgAlertState(
            config: Map<AcquisitionConfigurationAlertType, AcquisitionAlertConfiguration>,
            current: Int?
        ): AcquisitionAlertState {
            // Same rules as the ECG check, but with named arguments on the pulse fields.
            if (current == null) return this

            val ppgFrequencyActive = config.isActive(PPG_PULSE)

            // A zero reading only raises the zero flag; the bound flags keep their previous values
            if (ppgFrequencyActive && current == 0) return this.copy(ppgPulseNotFound = true)

            val ppgFrequencyIsZero = if (ppgFrequencyActive) current == 0 else false

            val ppgFrequencyIsInBound =
                if (ppgFrequencyActive && current != 0) {
                    // Example: minimum 50 and pulse 40 sets ppgPulseTooLow; pulse 0 never reaches
                    // here while active because of the early return above.
                    current < config.minValue(PPG_PULSE)
                } else {
                    false
                }
            val ppgFrequencyIsOutOfBound =
                if (ppgFrequencyActive && current != 0) {
                    current > config.maxValue(PPG_PULSE)
                } else {
                    false
                }
            return this.copy(
                ppgPulseNotFound = ppgFrequencyIsZero,
                ppgPulseTooLow = ppgFrequencyIsInBound,
                ppgPulseTooHigh = ppgFrequencyIsOutOfBound
            )
        }
        private fun AcquisitionAlertState.computeSpo2AlertState(
            config: Map<AcquisitionConfigurationAlertType, AcquisitionAlertConfiguration>,
            current: Float?
        ): AcquisitionAlertState {
            // Unlike the pulse checks there is no zero case, so an active SpO2 alert with reading
            // 0 and a minimum above 0 sets spo2TooLow.
            if (current == null) return this

            val cardiacFrequencyActive = config.isActive(SPO2)

            val spo2IsOutOfBound = if (cardiacFrequencyActive) {
                current > config.maxValue(SPO2)
            } else {
                false
            }

            val spo2IsInBound = if (cardiacFrequencyActive) {
                current < config.minValue(SPO2)
            } else {
                false
            }
            return this.copy(
                spo2TooLow = spo2IsInBound,
                spo2TooHigh = spo2IsOutOfBound
            )
        }
        private fun AcquisitionAlertState.computeNibpAlertState(
            config: Map<AcquisitionConfigurationAlertType, AcquisitionAlertConfiguration>,
            current: NibpCalculatorOutput.Success?
        ): AcquisitionAlertState {
            // Systolic and diastolic are judged independently, each against its own limits and
            // active switch; an inactive one has both of its flags cleared.
            if (current == null) return this
            var output = this
            val systolicIsActive = config.isActive(NIBP_SYSTOLIC)
            val systolic = current.systolicPressure
            // Example: systolic minimum 90 and reading 85 sets nibpSystolicTooLow and clears
            // nibpSystolicTooHigh.
            output = output.copy(
                nibpSystolicTooLow = if (systolicIsActive) systolic < config.minValue(
                    NIBP_SYSTOLIC
                ) else false,
                nibpSystolicTooHigh = if (systolicIsActive) systolic > config.maxValue(
                    NIBP_SYSTOLIC
                ) else false,
            )
            val diastolicIsActive = config.isActive(NIBP_DIASTOLIC)
            val diastolic = current.diastolicPressure
            output = output.copy(
                nibpDiastolicTooLow = if (diastolicIsActive) diastolic < config.minValue(
                    NIBP_DIASTOLIC
                ) else false,
                nibpDiastolicTooHigh = if (diastolicIsActive) diastolic > config.maxValue(
                    NIBP_DIASTOLIC
                ) else false,
            )
            return output
        }
        private fun AcquisitionAlertState.computeTemperatureAlertState(
            config: Map<AcquisitionConfigurationAlertType, AcquisitionAlertConfiguration>,
            current: TemperatureData?
        ): AcquisitionAlertState {
            // A null TemperatureData keeps all temperature flags, whereas a null probe value
            // inside it means that probe is disconnected.
            if (current == null) return this
            var output = this
            val t1IsActive = config.isActive(TEMP_1)
            val t1 = current.t1 != null
            // With TEMP_1 active and t1 null only temperature1Disconnected is true; with t1
            // present the value is compared as a Float, e.g. minimum 37 and reading 35 sets
            // temperature1TooLow.
            output = output.copy(
                temperature1Disconnected = t1IsActive && !t1,
                temperature1TooLow = if (t1IsActive && t1) (current.t1!!.toFloat() < config.minValue(TEMP_1)) else false,
                temperature1TooHigh = if (t1IsActive && t1) (current.t1!!.toFloat() > config.maxValue(TEMP_1)) else false,
            )
            val t2IsActive = config.isActive(TEMP_2)
            val t2 = current.t2 != null
            output = output.copy(
                temperature2Disconnected = t2IsActive && !t2,
                temperature2TooLow = if (t2IsActive && t2) (current.t2!!.toFloat() < config.minValue(TEMP_2)) else false,
                temperature2TooHigh = if (t2IsActive && t2) (current.t2!!.toFloat() > config.maxValue(TEMP_2)) else false,
            )
            val deltaTempIsActive = config.isActive(TEMP_DELTA)
            // The delta has only an upper limit; a missing delta or an inactive TEMP_DELTA clears
            // the flag.
            output = output.copy(
                temperatureDeltaTooHigh = if (deltaTempIsActive && current.delta != null) (current.delta!!.toFloat() > config.maxValue(
                    TEMP_DELTA
                )) else false
            )
            return output
        }
    }

    /**
     * The typed combine overloads in kotlinx.coroutines go up to five flows, so six go through the
     * array form and each element is cast back to the type of its position; the argument order
     * must match the transform's parameter order.
     */
    private inline fun <reified T0, reified T1, reified T2, reified T3, reified T4, reified T5, R> StateFlow<T0>.combineWith(
        flow1: Flow<T1>,
        flow2: Flow<T2>,
        flow3: Flow<T3>,
        flow4: Flow<T4>,
        flow5: Flow<T5>,
        crossinline transform: suspend (T0, T1, T2, T3, T4, T5) -> R,
    ): Flow<R> {
        return combine(
            this,
            flow1,
            flow2,
            flow3,
            flow4,
            flow5,
        ) { values ->
            transform(
                values[0] as T0,
                values[1] as T1,
                values[2] as T2,
                values[3] as T3,
                values[4] as T4,
                values[5] as T5
            )
        }
    }

    /**
     * Eagerly starts collecting the upstream immediately in the given scope and keeps it running
     * for the scope's lifetime; null is reported until the first real value arrives.
     */
    private fun <T> Flow<T>.toNullableStateFlow(scope: CoroutineScope) = this.stateIn(
        scope = scope,
        SharingStarted.Eagerly,
        initialValue = null
    )
}
