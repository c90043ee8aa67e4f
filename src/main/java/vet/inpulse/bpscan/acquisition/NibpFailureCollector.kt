/*
 * On a failed pressure calculation, shows an error dialog that is registered with the activity's
 * disposables and logs the failure's error. Null emissions do nothing.
 */
package vet.inpulse.bpscan.acquisition

import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber
import vet.inpulse.bpscan.R
import vet.inpulse.bpscan.utils.disposeTo
import vet.inpulse.coremonitor.model.NibpCalculatorOutput

private class NibpFailureCollector(private val activity: AcquisitionActivity) : FlowCollector<NibpCalculatorOutput.Failed?> {

  override suspend fun emit(value: NibpCalculatorOutput.Failed?) {
    if (value != null) {
      AlertDialog.Builder(activity)
          .setTitle(R.string.error)
          .setMessage(R.string.error_during_measurement)
          .show()
          .disposeTo(activity.disposables)
      Timber.e(value.error)
    }
  }
}
