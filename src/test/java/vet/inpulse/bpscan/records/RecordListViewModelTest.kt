/*
 * Seeds three NIBP records, each with its own patient and owner, and different start times and ref
 * codes. It then checks that RecordListViewModel lists them newest first, reorders them under the
 * date and ref code sorters, and filters them by ref code, patient name or accent-free owner name.
 */
package vet.inpulse.bpscan.records

import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vet.inpulse.bpscan.ListViewModelProbe
import vet.inpulse.bpscan.ListViewModelTest
import vet.inpulse.coremonitor.domain.NibpRecordItem
import vet.inpulse.coremonitor.model.Breed
import vet.inpulse.coremonitor.model.NibpRecord
import vet.inpulse.coremonitor.model.Patient
import vet.inpulse.coremonitor.model.Species

@RunWith(RobolectricTestRunner::class)
class RecordListViewModelTest : ListViewModelTest() {

    @Test
    fun recordsAreFilteredBySearchTextAndSortedByDateOrRefCode() {
        val repo = test.repo
        repo.changeOrganization(UUID.randomUUID()).blockingAwait()
        // the list shows patients of an active breed
        repo.saveSpecies(listOf(Species(1, "Cão", "Dog", "Perro"))).blockingGet()
        repo.saveBreeds(listOf(Breed(10, 1, "Beagle", "Beagle", "Beagle", "", true))).blockingGet()
        // Saves a patient of species 1 and breed 10 with the given owner, then a record for that
        // patient with the given ref code and start time; all other record fields stay null.
        fun record(refCode: String, patient: String, owner: String, start: Long) {
            val patientId = repo.savePatient(Patient(patient, owner, speciesId = 1, breedId = 10)).blockingGet().id
            repo.saveNibpRecord(NibpRecord(refCode, null, null, null, null, null, null, null,
                null, patientId, null, null, start, false, 0)).blockingGet()
        }
        // The start times 3000, 1000 and 2000 give newest first N-2, N-3, N-1 and oldest first
        // N-1, N-3, N-2, which differ from the ref code order N-1, N-2, N-3.
        record("N-2", "Rex", "Ana", 3_000)
        record("N-1", "Bob", "Conceição", 1_000)
        record("N-3", "Tom", "Bia", 2_000)
        // Koin starts only after seeding, and the view model is built after it.
        startKoin()
        val vm = RecordListViewModel()
        val lists = ListViewModelProbe(vm)
        val refCode = NibpRecordItem::refCode

        // newest first
        assertEquals(listOf("N-2", "N-3", "N-1"), lists.next().map(refCode))
        // Each sorter gives an order that the others don't, so a sorter that was applied wrongly
        // shows up in the list it returns.
        lists.assertSorted(vm, refCode, mapOf(
            RecordSorter.DateSort(RecordSortOrder.ASCENDING) to listOf("N-1", "N-3", "N-2"),
            RecordSorter.RefCodeSort(RecordSortOrder.ASCENDING) to listOf("N-1", "N-2", "N-3"),
            RecordSorter.RefCodeSort(RecordSortOrder.DESCENDING) to listOf("N-3", "N-2", "N-1"),
        ))
        // by ref code, patient, or owner without its accents
        lists.assertFiltered(vm, refCode, mapOf("n-2" to listOf("N-2"), "tom" to listOf("N-3"), "conceicao" to listOf("N-1")))
        // Disposing ends the probe's subscription to the view model's lists.
        lists.dispose()
    }
}
