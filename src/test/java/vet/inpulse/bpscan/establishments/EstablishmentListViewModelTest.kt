/*
 * Seeds the repository with three establishments under a new organization, then starts Koin and
 * builds EstablishmentListViewModel. ListViewModelProbe then checks the default name order, a
 * descending name sort and text filtering.
 */
package vet.inpulse.bpscan.establishments

import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vet.inpulse.bpscan.ListViewModelProbe
import vet.inpulse.bpscan.ListViewModelTest
import vet.inpulse.coremonitor.model.Establishment

@RunWith(RobolectricTestRunner::class)
class EstablishmentListViewModelTest : ListViewModelTest() {

    @Test
    fun establishmentsAreFilteredByNameAndSortedByName() {
        // The organization changes first, so the saved establishments belong to the new one.
        test.repo.changeOrganization(UUID.randomUUID()).blockingAwait()
        listOf("Hospital Norte", "Clínica Sul", "Abrigo").forEach {
            // Every establishment gets the same phone, so the empty result for "1234" below shows
            // that the phone is not searched.
            test.repo.saveEstablishment(Establishment(it, phone = "1234")).blockingGet()
        }
        startKoin()
        val vm = EstablishmentListViewModel()
        val lists = ListViewModelProbe(vm)
        val name = Establishment::name

        // With no sort chosen, the list comes in ascending name order.
        assertEquals(listOf("Abrigo", "Clínica Sul", "Hospital Norte"), lists.next().map(name))
        lists.assertSorted(vm, name, mapOf(
            EstablishmentSorter.NameSort(EstablishmentSortOrder.DESCENDING) to listOf("Hospital Norte", "Clínica Sul", "Abrigo")))
        // the name only, accents and case aside
        lists.assertFiltered(vm, name, mapOf("CLINICA" to listOf("Clínica Sul"), "1234" to emptyList()))
        // Disposing ends the probe's subscription to the view model's lists.
        lists.dispose()
    }
}
