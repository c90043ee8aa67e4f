/*
 * Shows the emitted patient's name on the acquisition screen, or the not_selected string resource
 * when the emitted patient is null.
 */
package vet.inpulse.bpscan.acquisition

import kotlinx.coroutines.flow.FlowCollector
import vet.inpulse.bpscan.R
import vet.inpulse.coremonitor.model.Patient

class PatientCollector(private val activity: AcquisitionActivity) : FlowCollector<Patient?> {
    override suspend fun emit(value: Patient?) {
        if(value != null){
            activity.binding.run {
                patientValue.text = value.name
            }
        } else {
            activity.binding.run {
                patientValue.setText(R.string.not_selected)
            }
        }
    }

}
