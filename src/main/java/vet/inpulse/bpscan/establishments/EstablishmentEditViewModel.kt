/*
 * Holds the form state for creating or editing one establishment and writes changes through the
 * shared data repository. A screen calls setEstablishmentId to load an existing record, and the
 * loaded fields are pushed into the per-field LiveData. Without that call the id stays null, and
 * the first save is sent with a null id. Save and delete results come back through saveSuccess,
 * and failures go to the inherited errors stream. Every subscription is added to disposables, so
 * it is released together with the view model.
 */
package vet.inpulse.bpscan.establishments

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.UUID
import vet.inpulse.bpscan.BaseViewModel
import vet.inpulse.bpscan.utils.Event
import vet.inpulse.bpscan.utils.SingleLiveEvent
import vet.inpulse.bpscan.utils.subsIoObserveMain
import vet.inpulse.coremonitor.model.Establishment
import vet.inpulse.coremonitor.utils.disposeTo

class EstablishmentEditViewModel : BaseViewModel() {

    /**
     * Stays null until a load is requested or a save returns. saveEstablishment passes it as the
     * record id, so after the first save, later saves target the stored record.
     */
    var establishmentId: UUID? = null
        private set

    /**
     * Fires after a successful save or delete. It also fires when a delete is requested while no
     * id is set.
     */
    val saveSuccess: LiveData<Void?>
        get() = _saveSuccess

    private val _name = SingleLiveEvent<String>()
    val name: LiveData<String>
        get() = _name
    private val _phone = SingleLiveEvent<String>()
    val phone: LiveData<String>
        get() = _phone
    private val _legalName = SingleLiveEvent<String>()
    val legalName: LiveData<String>
        get() = _legalName
    private val _address = SingleLiveEvent<String?>()
    val address: LiveData<String?>
        get() = _address
    private val _cnpj = SingleLiveEvent<String?>()
    val cnpj: LiveData<String?>
        get() = _cnpj
    /**
     * Kept as plain MutableLiveData because saveEstablishment reads its current value. A logo set
     * by setLogoUrl or by a load is carried into the saved record.
     */
    private val _logoUrl = MutableLiveData<String?>()
    val logoUrl: LiveData<String?>
        get() = _logoUrl

    private val _saveSuccess = SingleLiveEvent<Void?>()

    private fun onSaveError(e: Throwable) {
        errors.value = Event(e)
    }

    private fun onDeleteError(e: Throwable) {
        errors.value = Event(e)
    }

    private fun onEstablishmentLoaded(establishment: Establishment) {
        _name.value = establishment.name
        _phone.value = establishment.phone
        _legalName.value = establishment.legalName
        _address.value = establishment.address
        _cnpj.value = establishment.cnpj
        _logoUrl.value = establishment.logoUrl
    }

    /**
     * Storing the returned id means a second save updates the same record instead of sending a
     * null id again.
     */
    private fun onEstablishmentSaved(establishment: Establishment) {
        establishmentId = establishment.id
        _saveSuccess.call()
    }

    /**
     * With no id there is nothing stored to remove, so it reports success at once and the screen
     * can react as it would to a real delete.
     */
    fun deleteEstablishment() {
        val eid = establishmentId
        if (eid != null) {
            dataRepository.deleteEstablishment(eid)
                .subsIoObserveMain()
                .subscribe(
                    { _saveSuccess.call() },
                    this::onDeleteError,
                ).disposeTo(disposables)
        } else {
            _saveSuccess.call()
        }
    }

    /**
     * Fields that are not parameters come from state: the logo from _logoUrl and the id from
     * establishmentId, which is null for an unsaved record.
     */
    fun saveEstablishment(
        name: String,
        phone: String?,
        legalName: String?,
        address: String?,
        cnpj: String?
    ) {
        val establishment = Establishment(
            name = name,
            address = address,
            cnpj = cnpj,
            legalName = legalName,
            phone = phone,
            logoUrl = _logoUrl.value,
        id = establishmentId)

        dataRepository.saveEstablishment(establishment = establishment)
            .subsIoObserveMain()
            .subscribe(
                this::onEstablishmentSaved,
                this::onSaveError
            ).disposeTo(disposables)
    }

    /**
     * The id is set before loading, so a save made while the load is still running still targets
     * this record. Load failures are reported through errors.
     */
    fun setEstablishmentId(id: UUID) {
        this.establishmentId = id

        dataRepository.loadEstablishment(id)
            .subsIoObserveMain()
            .subscribe(this::onEstablishmentLoaded, { errors.value = Event(it) })
            .disposeTo(disposables)
    }

    /**
     * Only updates state; the url is persisted at the next saveEstablishment.
     */
    fun setLogoUrl(url: String) {
        _logoUrl.value = url
    }
}
