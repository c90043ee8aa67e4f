/*
 * Receives each map of successful pressure measurements and redraws the acquisition screen from
 * the whole map. The history chart gets one point per measurement, sorted by measurement time. The
 * three summary labels show the formatted results of calcMeanPressures over all results. The
 * recycler view rebuilds its rows through MeasurementsModelsBuilder. Nothing from an earlier
 * emission is kept here, so each emission fully replaces what is shown.
 */
package vet.inpulse.bpscan.acquisition

import kotlinx.coroutines.flow.FlowCollector
import vet.inpulse.android.customviews.NibpHistoryChart
import vet.inpulse.bpscan.R
import vet.inpulse.coremonitor.model.NibpCalculatorOutput
import vet.inpulse.coremonitor.models.resultsOnly
import vet.inpulse.coremonitor.signal_processing.nibp.calcMeanPressures

class MeasurementsCollector(private val activity: AcquisitionActivity) :
    FlowCollector<Map<Long, NibpCalculatorOutput.Success>> {
    override suspend fun emit(value: Map<Long, NibpCalculatorOutput.Success>) {
        activity.binding.historyChart.setData(
            value.values.map {
                NibpHistoryChart.NibpPressures(
                    it.systolicPressure,
                    it.meanPressure,
                    it.diastolicPressure,
                    it.measurementTime
                )
            }.sortedBy { it.time }
        )
        val meanPressures = value.values.map { it.resultsOnly() }.calcMeanPressures()
        activity.binding.systolicMean.text =
            activity.getString(R.string.systolic_mean_summary, meanPressures.printSys())
        activity.binding.meanMean.text =
            activity.getString(R.string.mean_mean_summary, meanPressures.printMean())
        activity.binding.diastolicMean.text =
            activity.getString(R.string.diastolic_mean_summary, meanPressures.printDia())

        // The map goes over unsorted, because the builder does its own newest-first ordering of
        // the rows.
        activity.binding.recyclerView.withModels(MeasurementsModelsBuilder(value, activity))
    }
}
