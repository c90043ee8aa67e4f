/*
 * Swaps the loading indicator with the history chart and list. On true, only the indicator is
 * visible. On false, the chart and list return and the indicator is removed from layout.
 */
package vet.inpulse.bpscan.acquisition

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

private class LoadingCollector(private val activity: AcquisitionActivity) : FlowCollector<Boolean> {

	override suspend fun emit(value: Boolean) {
		if (value) {
			activity.binding.dataLoadingProgress.visibility = View.VISIBLE
			activity.binding.historyChart.visibility = View.GONE
			activity.binding.recyclerView.visibility = View.GONE
		} else {
			activity.binding.dataLoadingProgress.visibility = View.GONE
			activity.binding.historyChart.visibility = View.VISIBLE
			activity.binding.recyclerView.visibility = View.VISIBLE
		}
	}
}
