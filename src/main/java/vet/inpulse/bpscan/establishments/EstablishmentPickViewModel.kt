/*
 * Passes the chosen establishment from the picker to observers of pickedEstablishment, wrapped in
 * an Event.
 */
package vet.inpulse.bpscan.establishments

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import vet.inpulse.bpscan.utils.Event
import vet.inpulse.coremonitor.model.Establishment

class EstablishmentPickViewModel: ViewModel() {
    val pickedEstablishment = MutableLiveData<Event<Establishment>>()

    fun setPickedEstablishment(establishment: Establishment) {
        // postValue can be called from any thread; observers receive the value later on the main
        // thread.
        pickedEstablishment.postValue(Event(establishment))
    }
}
