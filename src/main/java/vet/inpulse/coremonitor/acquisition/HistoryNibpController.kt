/*
 * Holds a history of successful NIBP results in a state flow, keyed and sorted by measurement
 * time, with operations to add, edit, recalculate, reset, remove or replace entries. Each change
 * builds a fresh sorted copy of the current map and assigns it to the flow, so the published map
 * is not mutated in place. Index edits clamp each index against its stored neighbours, and
 * recalculation goes back through the injected NibpCalculator.
 */
package vet.inpulse.coremonitor.acquisition

import java.util.TreeMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import vet.inpulse.coremonitor.model.NibpCalculatorOutput
import vet.inpulse.coremonitor.signal_processing.nibp.NibpCalculator
import vet.inpulse.coremonitor.utils.collections.fromIndex
import vet.inpulse.shared.models.NibpPressureType

class HistoryNibpController(
    val nibpCalculator: NibpCalculator
) {

    /**
     * Starts empty and is always reassigned a map built by sortedMapOf, so values iterate in
     * ascending measurement time.
     */
    private val _nibpHistoryStream: MutableStateFlow<Map<Long, NibpCalculatorOutput.Success>> = MutableStateFlow(
        sortedMapOf()
    )

    private fun updateResult(
        newResult: NibpCalculatorOutput.Success
    ) {
        // Copying rather than editing in place leaves maps already handed to collectors unchanged
        // and gives the StateFlow a new value to emit. An existing entry with the same
        // measurementTime is replaced.
        val newMap = sortedMapOf<Long, NibpCalculatorOutput.Success>()
        newMap.putAll(_nibpHistoryStream.value)
        newMap[newResult.measurementTime] = newResult
        _nibpHistoryStream.value = newMap
    }

    fun addNibpMeasurement(nibpMeasurement: NibpCalculatorOutput.Success) {
        updateResult(nibpMeasurement)
    }

    fun changeNibpResultOrNull(
        timestamp: Long,
        pSysIndex: Int?,
        pMeanIndex: Int?,
        pDiaIndex: Int?
    ): NibpCalculatorOutput.Success? {
        // Unknown timestamps return null. Bounds use the old neighbours, so with mean 500 and
        // diastolic 900 a systolic request of 450 becomes 400. coerceIn throws if its bounds
        // cross, for example when the stored meanIndex is below 101.
        val oldResult = _nibpHistoryStream.value[timestamp] ?: return null
        // Each index is kept at least 100 samples away from its neighbours
        val updatedResult = oldResult.copy(
            systolicIndex = pSysIndex?.coerceIn(
                1, oldResult.meanIndex - 100
            ) ?: oldResult.systolicIndex,
            meanIndex = pMeanIndex?.coerceIn(
                oldResult.systolicIndex + 100,
                oldResult.diastolicIndex - 100
            ) ?: oldResult.meanIndex,
            diastolicIndex = pDiaIndex?.coerceIn(
                oldResult.meanIndex + 100,
                oldResult.deflation.size
            ) ?: oldResult.diastolicIndex
        )
        updateResult(updatedResult)
        return updatedResult
    }

    fun changeNibpResultOrNull(
        timestamp: Long,
        type: NibpPressureType,
        index: Int
    ): NibpCalculatorOutput.Success? {
        // Only one slot is set, so the overload above keeps the other two stored indices.
        val (newSystolicIndex, newAverageIndex, newDiastolicIndex) = when (type) {
            NibpPressureType.SYSTOLIC -> Triple(index, null, null)
            NibpPressureType.MEAN -> Triple(null, index, null)
            NibpPressureType.DIASTOLIC -> Triple(null, null, index)
        }
        return changeNibpResultOrNull(
            timestamp,
            newSystolicIndex,
            newAverageIndex,
            newDiastolicIndex
        )
    }

    val nibpHistoryStream: StateFlow<Map<Long, NibpCalculatorOutput.Success>>
        get() = _nibpHistoryStream.asStateFlow()

    // Emits only the newest maxElements measurements
    fun lastMeasurements(maxElements: Int): Flow<Collection<NibpCalculatorOutput.Success>> = nibpHistoryStream.map {
        // With 5 entries and maxElements 3, the value list is taken from index 2, which leaves the
        // three newest.
        if (it.size > maxElements) {
            it.values.toList().fromIndex(it.size - maxElements)
        } else {
            it.values
        }
    }

    fun recalculateNibpResult(timestamp: Long, newLeftTrim: Int?, newRightTrim: Int?): NibpCalculatorOutput {

        val oldResult = _nibpHistoryStream.value[timestamp]
        return if (oldResult != null) {

            // Reruns the calculator on the stored raw pressure with the new trims. Only a Success
            // is written back, and a failure leaves the history unchanged.
            val newResult = nibpCalculator.calculateResult(
                oldResult.rawBloodPressure,
                oldResult.startDeflationIndex,
                timestamp,
                newLeftTrim,
                newRightTrim
            )
            if (newResult is NibpCalculatorOutput.Success) {
                updateResult(newResult)
            }
            newResult

        } else {
            NibpCalculatorOutput.Failed(timestamp, IllegalStateException("Failed to recalculate nibp result: nibp history does not have element with timestamp $timestamp."))
        }
    }

    fun removeNibpMeasurement(nibpTime: Long): Boolean {
        if (!_nibpHistoryStream.value.containsKey(nibpTime)) {
            return false
        }
        val newMap = sortedMapOf<Long, NibpCalculatorOutput.Success>()
        newMap.putAll(_nibpHistoryStream.value)


        val oldValue = newMap.remove(nibpTime)
        _nibpHistoryStream.value = newMap
        return oldValue != null
    }

    fun resetNibpResult(timestamp: Long) {
        // Restores the calculator's own indices, undoing manual edits; missing timestamps are
        // ignored.
        val oldResult = _nibpHistoryStream.value[timestamp] ?: return
        updateResult(
            oldResult.copy(
                systolicIndex = oldResult.calculatedSystolicIndex,
                meanIndex = oldResult.calculatedMeanIndex,
                diastolicIndex = oldResult.calculatedDiastolicIndex
            )
        )
    }

    fun updateNibpHistory(list: List<NibpCalculatorOutput.Success>) {
        // Replaces the whole history; when several results share a measurementTime, associateBy
        // keeps the last one.
        _nibpHistoryStream.value = sortedMapOf<Long, NibpCalculatorOutput.Success>().apply {
            putAll(list.associateBy { it.measurementTime })
        }
    }

}
