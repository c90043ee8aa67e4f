/*
 * Shares the picked patient as a one-shot Event. It is posted, so it can be set from any thread.
 */
package vet.inpulse.bpscan.patients

import androidx.lifecycle.MutableLiveData
import vet.inpulse.bpscan.BaseViewModel
import vet.inpulse.bpscan.utils.Event
import vet.inpulse.coremonitor.domain.PatientItem

class PatientPickerViewModel : BaseViewModel() {
  val pickedPatient = MutableLiveData<Event<PatientItem>>()

  fun setPickedPatient(patient: PatientItem) { pickedPatient.postValue(Event(patient)) }
}
