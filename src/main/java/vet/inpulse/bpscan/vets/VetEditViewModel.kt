/*
 * Backs the veterinarian edit screen: setVetId loads an existing record into the form LiveData,
 * saveVet writes the form back through dataRepository, and deleteVet removes the record. The
 * static companion functions are the subscribe handlers, and they publish results to the view
 * model's fields. saveSuccess signals that either a save or a delete finished, and failures go to
 * the inherited errors stream.
 */
package vet.inpulse.bpscan.vets

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.UUID
import vet.inpulse.bpscan.BaseViewModel
import vet.inpulse.bpscan.utils.Event
import vet.inpulse.bpscan.utils.SingleLiveEvent
import vet.inpulse.bpscan.utils.subsIoObserveMain
import vet.inpulse.coremonitor.model.Veterinarian
import vet.inpulse.coremonitor.utils.disposeTo

class VetEditViewModel : BaseViewModel() {

    private val _name = SingleLiveEvent<String>()
    val name: LiveData<String>
        get() = _name

    private val _email = SingleLiveEvent<String>()
    val email: LiveData<String>
        get() = _email

    private val _phone = SingleLiveEvent<String>()
    val phone: LiveData<String>
        get() = _phone

    private val _crmv = SingleLiveEvent<String>()
    val crmv: LiveData<String>
        get() = _crmv

    /**
     * This is plain LiveData because saveVet reads its current value back into the record it
     * saves.
     */
    private val _signatureUrl = MutableLiveData<String>()
    val signatureUrl: LiveData<String>
        get() = _signatureUrl

    private val _saveSuccess = SingleLiveEvent<Void?>()
    val saveSuccess: LiveData<Void?>
        get() = _saveSuccess

    /**
     * This stays null until setVetId runs. saveVet passes it as the record id, and deleteVet uses
     * it to decide whether there is anything to delete.
     */
    private var vetId: UUID? = null

    /**
     * When editing, call setVetId first; otherwise the record is built with a null id. The
     * signature is whichever URL was last set or loaded.
     */
    fun saveVet(name: String, email: String?, phone: String?, crmv: String?) {
        val veterinarian = Veterinarian(
            name = name,
            crmv = crmv,
            email = email,
            phone = phone,
            signatureUrl = _signatureUrl.value,
            id = vetId
        )
        dataRepository.saveVeterinarian(veterinarian)
            .subsIoObserveMain()
            .subscribe({ onSaveVetSucceeded(this, it) }, { postSaveError(this, it) })
            .disposeTo(disposables)
    }

    fun setSignatureUrl(url: String?) {
        _signatureUrl.value = url
    }

    fun setVetId(vetId: UUID) {
        this.vetId = vetId
        // This chain sets only the io scheduler, so results arrive off the main thread, which is
        // why populateFromVet and the error handler use postValue.
        dataRepository.loadVeterinarian(vetId)
            .subscribeOn(Schedulers.io())
            .subscribe({ populateFromVet(this, it) }, { errors.postValue(Event(it)) })
            .disposeTo(disposables)
    }

    fun deleteVet() {
        if (vetId != null) {
            dataRepository.deleteVeterinarian(vetId!!)
                .subsIoObserveMain()
                .subscribe({ onDeleteVetSucceeded(this) }, { postDeleteError(this, it) })
                .disposeTo(disposables)
        } else {
            // A vet that was never saved has nothing to delete
            _saveSuccess.call()
        }
    }

    companion object {
        @JvmStatic
        fun onSaveVetSucceeded(vm: VetEditViewModel, v: Veterinarian) {
            // Fires with no payload and ignores the saved record, so observers cannot tell a save
            // from a delete.
            vm._saveSuccess.call()
        }

        @JvmStatic
        fun postSaveError(vm: VetEditViewModel, error: Throwable) {
            vm.errors.postValue(Event(error))
        }

        @JvmStatic
        fun populateFromVet(vm: VetEditViewModel, vet: Veterinarian) {
            // Every field is overwritten, including with nulls when the stored vet lacks them.
            vm._name.postValue(vet.name)
            vm._email.postValue(vet.email)
            vm._phone.postValue(vet.phone)
            vm._crmv.postValue(vet.crmv)
            vm._signatureUrl.postValue(vet.signatureUrl)
        }

        @JvmStatic
        fun onDeleteVetSucceeded(vm: VetEditViewModel) {
            vm._saveSuccess.call()
        }

        @JvmStatic
        fun postDeleteError(vm: VetEditViewModel, error: Throwable) {
            vm.errors.setValue(Event(error))
        }
    }
}
