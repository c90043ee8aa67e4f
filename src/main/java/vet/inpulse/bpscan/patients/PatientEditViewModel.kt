/*
 * Holds the patient edit form's state and uses dataRepository to load, save and delete a patient.
 * setPatientId fills the name, owner, gender, species, breed, weight and birth-time LiveData from
 * one FullPatient, and the setters then overwrite those values with the user's choices. Species
 * and breed are kept both as LiveData for display and as plain ids, and savePatient builds the
 * Patient from those ids and the other selections. Repository results arrive in static companion
 * callbacks that post to LiveData, failures go to the shared errors LiveData, and every
 * subscription is added to disposables.
 */
package vet.inpulse.bpscan.patients

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.UUID
import vet.inpulse.bpscan.BaseViewModel
import vet.inpulse.bpscan.utils.Event
import vet.inpulse.bpscan.utils.SingleLiveEvent
import vet.inpulse.bpscan.utils.subsIoObserveMain
import vet.inpulse.coremonitor.model.Breed
import vet.inpulse.coremonitor.model.FullPatient
import vet.inpulse.coremonitor.model.Gender
import vet.inpulse.coremonitor.model.Patient
import vet.inpulse.coremonitor.model.Species
import vet.inpulse.coremonitor.utils.disposeTo

class PatientEditViewModel: BaseViewModel() {
    /**
     * Name, owner and weight are posted only by onPatientIdSet, to prefill the form from a stored
     * patient.
     */
    private val _patientName = SingleLiveEvent<String>()
    val patientName: LiveData<String> get() = _patientName

    private val _ownerName = SingleLiveEvent<String>()
    val ownerName: LiveData<String> get() = _ownerName

    private val patient = SingleLiveEvent<FullPatient>()

    private val _selectedWeight = SingleLiveEvent<Float>()
    val selectedWeight: LiveData<Float> get() = _selectedWeight

    private val _selectedGender = MutableLiveData<Gender>()
    val selectedGender: LiveData<Gender> get() = _selectedGender

    private val _selectedSpecies = MutableLiveData<Species>()
    val selectedSpecies: LiveData<Species> get() = _selectedSpecies

    private val _selectedBreed = MutableLiveData<Breed>()
    val selectedBreed: LiveData<Breed> get() = _selectedBreed

    private val _selectedTime = MutableLiveData<Long>()
    val selectedTime: LiveData<Long> get() = _selectedTime

    // The species list is fetched the first time it is accessed
    private val speciesListData by lazy {
        // The result comes back through onSpeciesListLoaded, which posts it into this same
        // LiveData.
        MutableLiveData<List<Species>>().apply { loadSpeciesList() }
    }
    val speciesList: LiveData<List<Species>> get() = speciesListData

    /**
     * Starts empty and is filled only by loadBreedList, which setSelectedSpecies calls.
     */
    private val breedListData by lazy { MutableLiveData<List<Breed>>() }
    val breedList: LiveData<List<Breed>> get() = breedListData

    /**
     * Null means a new patient. In that case savePatient passes a null id and deletePatient skips
     * the repository.
     */
    private var patientId: UUID? = null

    /**
     * These ids let savePatient read the selection synchronously. They are assigned directly in
     * onPatientIdSet, while the matching LiveData receive their values later through postValue.
     */
    private var selectedSpeciesId: Int? = null
    private var selectedBreedId: Int? = null

    fun setPatientId(patientId: UUID) {
        this.patientId = patientId
        // Subscribes on the io scheduler without observing on main, so onPatientIdSet runs off the
        // main thread. That is why onPatientIdSet uses postValue and assigns the id fields from a
        // background thread.
        dataRepository.loadFullPatient(patientId).subscribeOn(Schedulers.io()).subscribe({ onPatientIdSet(this, it) }, { errors.postValue(Event(it)) }).disposeTo(disposables)
    }

    fun setSelectedTime(time: Long) {
        _selectedTime.value = time
    }

    fun setSelectedGender(gender: Gender) {
        _selectedGender.value = gender
    }

    /**
     * Choosing a species clears both the breed and its id, then loads the breeds for that species.
     * A breed picked under the previous species is therefore never saved.
     */
    fun setSelectedSpecies(species: Species) {
        selectedSpeciesId = species.id
        _selectedSpecies.value = species
        _selectedBreed.value = null
        selectedBreedId = null
        loadBreedList(species)
    }

    fun setSelectedBreed(breed: Breed) {
        selectedBreedId = breed.id
        _selectedBreed.value = breed
    }

    private fun loadSpeciesList() {
        dataRepository.loadSpecies().subsIoObserveMain().subscribe({ onSpeciesListLoaded(this, it) }, { onSpeciesListError(this, it) }).disposeTo(disposables)
    }

    fun loadBreedList(species: Species) {
        dataRepository
            .loadBreedsFromSpecies(species.id)
            .subsIoObserveMain()
            .subscribe({ onBreedListLoaded(this, it) }, { onBreedListError(this, it) })
            .disposeTo(disposables)
    }

    fun savePatient(name: String, ownerName: String?, weight: Float?): MutableLiveData<Event<Patient>> {
        // Gender falls back to UNKNOWN when none was chosen. birthDate comes from _selectedTime
        // and stays null if no time was set.
        val patient = Patient(name, ownerName, gender = _selectedGender.value ?: Gender.UNKNOWN, speciesId = selectedSpeciesId, breedId = selectedBreedId, birthDate = _selectedTime.value, weight = weight, id = this.patientId)
        // Each call returns a fresh LiveData, so a caller observes only its own save. On failure
        // the error goes to errors and this LiveData never receives a value.
        val liveData = MutableLiveData<Event<Patient>>()
        dataRepository.savePatient(patient).subsIoObserveMain().subscribe({ savedPatient ->
            onPatientSaved(liveData, savedPatient)
        }, { onSavePatientError(this, it) }).disposeTo(disposables)
        return liveData
    }

    fun deletePatient(): MutableLiveData<Event<Unit>> {
        val livaData = MutableLiveData<Event<Unit>>()
        // With no patientId there is nothing stored to delete, so the caller is signalled
        // immediately, just as after a successful delete.
        patientId?.let {
            dataRepository.deletePatient(it).subsIoObserveMain()
                .subscribe({
                    onPatientDeleted(livaData)
                }, { onDeletePatientError(this, it) })
                .disposeTo(disposables)
        } ?: livaData.postValue(Event(Unit))
        return livaData
    }

    companion object {
        @JvmStatic
        fun onBreedListLoaded(vm: PatientEditViewModel, breeds: List<Breed>) {
            vm.breedListData.postValue(breeds)
        }

        @JvmStatic
        fun onBreedListError(vm: PatientEditViewModel, error: Throwable) {
            vm.errors.postValue(Event(error))
        }

        @JvmStatic
        fun onSpeciesListLoaded(vm: PatientEditViewModel, speciesList: List<Species>) {
            vm.speciesListData.postValue(speciesList)
        }

        @JvmStatic
        fun onSpeciesListError(vm: PatientEditViewModel, error: Throwable) {
            vm.errors.postValue(Event(error))
        }

        @JvmStatic
        fun onPatientIdSet(vm: PatientEditViewModel, fullPatient: FullPatient) {
            vm._patientName.postValue(fullPatient.patient.name)
            vm._ownerName.postValue(fullPatient.patient.ownerName)
            vm._selectedGender.postValue(fullPatient.patient.gender)
            vm._selectedSpecies.postValue(fullPatient.species)
            // Species and breed may be null on the FullPatient, and the matching ids are then null
            // as well.
            vm.selectedSpeciesId = fullPatient.species?.id
            vm._selectedBreed.postValue(fullPatient.breed)
            vm.selectedBreedId = fullPatient.breed?.id
            vm._selectedWeight.postValue(fullPatient.patient.weight)
            vm._selectedTime.postValue(fullPatient.patient.birthDate)
        }

        @JvmStatic
        fun onPatientSaved(liveData: MutableLiveData<Event<Patient>>, patient: Patient) {
            liveData.postValue(Event(patient))
        }

        @JvmStatic
        fun onSavePatientError(vm: PatientEditViewModel, error: Throwable) {
            vm.errors.postValue(Event(error))
        }

        @JvmStatic
        fun onPatientDeleted(liveData: MutableLiveData<Event<Unit>>) {
            liveData.postValue(Event(Unit))
        }

        @JvmStatic
        fun onDeletePatientError(vm: PatientEditViewModel, error: Throwable) {
            vm.errors.postValue(Event(error))
        }
    }
}
