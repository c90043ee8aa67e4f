/*
 * Checks the entities synchronized with the server: veterinarians, establishments, NIBP records
 * and anesthetic records. Each is saved by upsert, so saving a copy with the same id updates the
 * row. Deleting sets a flag that the observe streams filter out, while the load-by-id calls still
 * return the row. The observe streams show only the current organization, chosen in @Before and
 * switchable with changeOrganization; moveAllDataFromOneOrganizationToCurrent brings another
 * organization's rows over. Elements taken in through synchronizeElements keep the lastModified
 * they arrive with, and the sync list maps each id to that value.
 */
package vet.inpulse.coremonitor.repository

import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vet.inpulse.coremonitor.model.ASA
import vet.inpulse.coremonitor.model.AnestheticRecord
import vet.inpulse.coremonitor.model.Breed
import vet.inpulse.coremonitor.model.Establishment
import vet.inpulse.coremonitor.model.Hydration
import vet.inpulse.coremonitor.model.NibpRecord
import vet.inpulse.coremonitor.model.Pain
import vet.inpulse.coremonitor.model.Patient
import vet.inpulse.coremonitor.model.PatientState
import vet.inpulse.coremonitor.model.Species
import vet.inpulse.coremonitor.model.SynchronizableType
import vet.inpulse.coremonitor.model.Ventilation
import vet.inpulse.coremonitor.model.Veterinarian

/** Vets, establishments and records: the upsert, soft delete, organization scope and sync list they rest on. */
@RunWith(RobolectricTestRunner::class)
class SynchronizableEntitiesTest {
    private val test = TestRepository()
    private val repo = test.repo
    /**
     * This is made current before each test, so everything a test saves afterwards belongs to it.
     */
    private val org = UUID.randomUUID()

    @Before
    fun organization() {
        repo.changeOrganization(org).blockingAwait()
    }

    @After
    fun close() = test.close()

    @Test
    fun savingAgainUpdatesTheRowAndDeletingOnlyHidesIt() {
        // The returned copy carries the id the save assigned; the updates and deletes below rely
        // on it.
        val vet = repo.saveVeterinarian(Veterinarian("Dr. Lima", crmv = "CRMV: 1")).blockingGet()
        val clinic = repo.saveEstablishment(Establishment("Clínica", phone = "555")).blockingGet()
        repo.saveVeterinarian(vet.copy(email = "lima@vet")).blockingGet()
        repo.saveEstablishment(clinic.copy(address = "Rua 1")).blockingGet()

        // Each loaded copy gets the first save's lastModified before the compare, so only the
        // other fields have to match. Trampoline runs the subscription on this thread, and
        // blockingFirst takes the list the query emits on subscription.
        assertEquals(listOf(vet.copy(email = "lima@vet")), repo.observeVeterinarians(Schedulers.trampoline()).blockingFirst().map { it.copy(lastModified = vet.lastModified) })
        assertEquals(listOf("Rua 1"), repo.observeEstablishments(Schedulers.trampoline()).blockingFirst().map { it.address })

        repo.deleteVeterinarian(vet.id!!).blockingAwait()
        repo.deleteEstablishment(clinic.id!!).blockingAwait()
        // Deleted rows drop out of both observed lists.
        assertEquals(emptyList<Veterinarian>(), repo.observeVeterinarians(Schedulers.trampoline()).blockingFirst())
        assertEquals(emptyList<Establishment>(), repo.observeEstablishments(Schedulers.trampoline()).blockingFirst())
        // The load by id still returns the deleted rows, with the flag set.
        assertTrue(repo.loadVeterinarian(vet.id).blockingGet()!!.deleted)
        assertTrue(repo.loadEstablishment(clinic.id).blockingGet()!!.deleted)
    }

    @Test
    fun nibpRecordIsListedWithItsPatientAndUpdatedInPlace() {
        // The species and breed rows let the record list show the breed's name, Siamese, for the
        // patient's breedId 20.
        repo.saveSpecies(listOf(Species(2, "Gato", "Cat", "Gato"))).blockingGet()
        repo.saveBreeds(listOf(Breed(20, 2, "Siamês", "Siamese", "Siamés", "", true))).blockingGet()
        val cat = repo.savePatient(Patient("Mia", "João", speciesId = 2, breedId = 20)).blockingGet()
        val clinic = repo.saveEstablishment(Establishment("Clínica")).blockingGet()
        // "N-7" and 1_700_000_000_000 come back below as the list item's refCode and
        // dateStartedLong.
        val record = repo.saveNibpRecord(NibpRecord("N-7", null, null, null, null, null, null, null,
            null, cat.id, clinic.id, null, 1_700_000_000_000, false, 0)).blockingGet()

        // The same id makes this an update: single() below would fail if a second record had been
        // added.
        repo.saveNibpRecord(record.copy(conclusion = "normotensive")).blockingGet()

        assertEquals("normotensive", repo.loadNibpRecord(record.id).blockingGet()!!.conclusion)
        val item = repo.observeNibpRecords(Schedulers.trampoline()).blockingFirst().single()
        // The list item joins the record with its patient (name, owner), the patient's breed and
        // the establishment's id.
        assertEquals(listOf(record.id, "N-7", "Mia", "Siamese", "João", 1_700_000_000_000L, clinic.id),
            listOf(item.recordId, item.refCode, item.patientName, item.breedName, item.ownerName, item.dateStartedLong, item.clinicId))

        // After deleteRecord the record leaves the observed list.
        repo.deleteRecord(record.id!!).blockingAwait()
        assertEquals(0, repo.observeNibpRecords(Schedulers.trampoline()).blockingFirst().size)
    }

    @Test
    fun anestheticRecordComesBackWithItsDetailAndRecordColumns() {
        val surgeon = repo.saveVeterinarian(Veterinarian("Dr. Lima")).blockingGet()
        // Most columns get a non-null value, enums take their last entry and the surgeon's id
        // fills both vet columns, so the equality below checks that each column is written and
        // read back.
        val record = repo.saveAnestheticRecord(AnestheticRecord(2_000, 9_000, "propofol", ASA.II, null, null, 90, 1.5f,
            null, 8, Hydration.entries.last(), Pain.entries.last(), null, null, null, null, null, null, "OVH", "A-3", null,
            20, surgeon.id, PatientState.entries.last(), surgeon.id, 38.2f, Ventilation.entries.last(), null, false, 0)).blockingGet()

        assertEquals(record, repo.loadAnestheticRecord(record.id).blockingGet())
        assertEquals(listOf("A-3"), repo.observeAnestheticRecords(Schedulers.trampoline()).blockingFirst().map { it.refCode })
    }

    @Test
    fun entitiesBelongToTheCurrentOrganizationUntilMoved() {
        val vet = repo.saveVeterinarian(Veterinarian("Dr. Lima")).blockingGet()
        val other = UUID.randomUUID()
        // Switching to a new organization hides the vet saved under org.
        repo.changeOrganization(other).blockingAwait()
        assertEquals(0, repo.observeVeterinarians(Schedulers.trampoline()).blockingFirst().size)

        // This moves org's rows into the current organization, other, where the vet shows again
        // under its old id.
        repo.moveAllDataFromOneOrganizationToCurrent(org).blockingAwait()
        assertEquals(listOf(vet.id), repo.observeVeterinarians(Schedulers.trampoline()).blockingFirst().map { it.id })
    }

    @Test
    fun syncListAndSynchronizedElementsKeepTheGivenLastModified() {
        val incoming = Veterinarian("Dr. Costa", id = UUID.randomUUID(), lastModified = 42)
        // The element arrives with its own id and lastModified 42, and both are kept as given.
        repo.synchronizeElements(listOf(incoming)).blockingGet()

        // The sync list maps each element's id to its lastModified.
        assertEquals(mapOf(incoming.id to 42L), repo.loadSynchronizableElementsSyncList(SynchronizableType.VETERINARIAN).blockingGet())
        assertEquals(listOf(incoming), repo.loadSynchronizableElements(SynchronizableType.VETERINARIAN, Veterinarian::class, null).blockingGet())
    }
}
