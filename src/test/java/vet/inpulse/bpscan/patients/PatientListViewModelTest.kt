/*
 * Seeds one species, three breeds and three patients whose names, owners and breeds each sort
 * differently. It then checks that PatientListViewModel lists them by name by default, reorders
 * them under each name, owner and breed sorter, and filters them by owner, breed or name text. The
 * probe is disposed at the end.
 */
package vet.inpulse.bpscan.patients

import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vet.inpulse.bpscan.ListViewModelProbe
import vet.inpulse.bpscan.ListViewModelTest
import vet.inpulse.bpscan.patients.PatientSortOrder.ASCENDING
import vet.inpulse.bpscan.patients.PatientSortOrder.DESCENDING
import vet.inpulse.coremonitor.domain.PatientItem
import vet.inpulse.coremonitor.model.Breed
import vet.inpulse.coremonitor.model.Patient
import vet.inpulse.coremonitor.model.Species

@RunWith(RobolectricTestRunner::class)
class PatientListViewModelTest : ListViewModelTest() {

    @Test
    fun patientsAreFilteredBySearchTextAndSortedByEachOrder() {
        val repo = test.repo
        repo.changeOrganization(UUID.randomUUID()).blockingAwait()
        repo.saveSpecies(listOf(Species(1, "Cão", "Dog", "Perro"))).blockingGet()
        // mapIndexed gives Beagle, Labrador and Poodle the ids 10, 11 and 12, all of species 1.
        repo.saveBreeds(listOf("Beagle", "Labrador", "Poodle").mapIndexed { i, name -> Breed(10 + i, 1, name, name, name, "", true) })
            .blockingGet()
        // Rex has Poodle (12) and owner Ana, Tom has Beagle (10) and Bárbara, and Bob has Labrador
        // (11) and Caio. By owner this gives Rex, Tom, Bob, and by breed Tom, Bob, Rex.
        repo.savePatient(Patient("Rex", "Ana", speciesId = 1, breedId = 12)).blockingGet()
        repo.savePatient(Patient("Tom", "Bárbara", speciesId = 1, breedId = 10)).blockingGet()
        repo.savePatient(Patient("Bob", "Caio", speciesId = 1, breedId = 11)).blockingGet()
        startKoin()
        val vm = PatientListViewModel()
        val lists = ListViewModelProbe(vm)
        val name = PatientItem::name

        // With no sort chosen, patients come in ascending name order.
        assertEquals(listOf("Bob", "Rex", "Tom"), lists.next().map(name))
        // Each sorter's expected order follows from the seeded owners and breeds; the descending
        // lists are exactly the ascending ones reversed.
        lists.assertSorted(vm, name, mapOf(
            PatientSorter.NameSort(DESCENDING) to listOf("Tom", "Rex", "Bob"),
            PatientSorter.OwnerSort(ASCENDING) to listOf("Rex", "Tom", "Bob"),
            PatientSorter.OwnerSort(DESCENDING) to listOf("Bob", "Tom", "Rex"),
            PatientSorter.BreedSort(ASCENDING) to listOf("Tom", "Bob", "Rex"),
            PatientSorter.BreedSort(DESCENDING) to listOf("Rex", "Bob", "Tom"),
        ))
        // the owner without its accent, the breed in capitals, the name
        lists.assertFiltered(vm, name, mapOf("barbara" to listOf("Tom"), "LAB" to listOf("Bob"), "re" to listOf("Rex")))
        // Disposing ends the probe's subscription to the view model's lists.
        lists.dispose()
    }
}
