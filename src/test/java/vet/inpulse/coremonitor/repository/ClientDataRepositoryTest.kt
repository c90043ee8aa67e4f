/*
 * Checks the repository on TestRepository's database. The test sets an organization, seeds one
 * species and one breed, subscribes to the patient list, then saves a patient. It checks the load
 * by id, the list's emissions, and how deactivating the breed shows in the list.
 */
package vet.inpulse.coremonitor.repository

import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vet.inpulse.coremonitor.domain.PatientItem
import vet.inpulse.coremonitor.model.Breed
import vet.inpulse.coremonitor.model.Gender
import vet.inpulse.coremonitor.model.Patient
import vet.inpulse.coremonitor.model.Species

@RunWith(RobolectricTestRunner::class)
class ClientDataRepositoryTest {
    private val test = TestRepository()
    private val repo = test.repo

    @After
    fun close() = test.close()

    @Test
    fun patientSavedComesBackByIdAndInTheObservedList() {
        // A fresh random organization is set before any data is saved.
        repo.changeOrganization(UUID.randomUUID()).blockingAwait()
        repo.saveSpecies(listOf(Species(1, "Cão", "Dog", "Perro"))).blockingGet()
        repo.saveBreeds(listOf(Breed(10, 1, "Labrador", "Labrador", "Labrador", "lab", true))).blockingGet()
        // The trampoline scheduler delivers on the subscribing thread. The first value recorded is
        // the list as it stood before the save.
        val observed = repo.observePatients(Schedulers.trampoline()).test()

        val rex = repo.savePatient(Patient("Rex", "Ana", Gender.MALE, 1, 10, 1_600_000_000_000, 30.5f)).blockingGet()

        assertEquals(rex, repo.loadPatient(rex.id).blockingGet())
        // Waits for two emissions: the empty initial list, then the list after the save.
        observed.awaitCount(2)
        // The list item carries the breed's name looked up from the catalogue, along with the
        // species and breed ids.
        assertEquals(listOf(emptyList(), listOf(PatientItem(rex.id!!, "Rex", "Ana", "Labrador", 1, 10))), observed.values())

        // a catalogue update that deactivates the breed leaves the patient listed, with no breed name
        repo.saveBreeds(listOf(Breed(10, 1, "Labrador", "Labrador", "Labrador", "lab", false))).blockingGet()
        // A fresh subscription's first value is the current list. The patient stays in it, with
        // the breed name now empty.
        assertEquals(listOf(PatientItem(rex.id!!, "Rex", "Ana", "", 1, 10)), repo.observePatients(Schedulers.trampoline()).blockingFirst())
    }
}
