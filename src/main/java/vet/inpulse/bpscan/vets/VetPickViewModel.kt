/*
 * Shares the most recent vet pick as an Event in LiveData. postValue lets the pick be set from any
 * thread, delivering it on the main thread.
 */
package vet.inpulse.bpscan.vets

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import vet.inpulse.bpscan.utils.Event
import vet.inpulse.coremonitor.model.Veterinarian

class VetPickViewModel: ViewModel() {
    val pickedVet = MutableLiveData<Event<Veterinarian>>()

    fun setPickedVet(veterinarian: Veterinarian) {
        pickedVet.postValue(Event(veterinarian))
    }
}
