/*
 * Collects the selected establishment and writes its name into the activity's establishment field.
 * When the emitted value is null, it shows the not-selected string resource instead.
 */
package vet.inpulse.bpscan.acquisition

import kotlinx.coroutines.flow.FlowCollector
import vet.inpulse.bpscan.R
import vet.inpulse.coremonitor.model.Establishment

internal class EstablishmentCollector(
    private val activity: AcquisitionActivity
): FlowCollector<Establishment?> {
    override suspend fun emit(value: Establishment?) {
        if (value != null) {
            activity.binding.establishmentValue.text = value.name
        } else {
            activity.binding.establishmentValue.setText(R.string.not_selected)
        }
    }
}
