/*
 * Checks the catalogue data: species, breeds and the version number kept for each catalogue.
 * Saving a row whose id is already present overwrites that row, and breeds are found through their
 * species id. Versions read 0 for the catalogues a new database creates, and the other catalogues
 * have no version until one is first set.
 */
package vet.inpulse.coremonitor.repository

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vet.inpulse.coremonitor.model.Breed
import vet.inpulse.coremonitor.model.DbVersionType
import vet.inpulse.coremonitor.model.Species

/** Species, breeds and the catalogue versions: saving twice updates, breeds are found per species. */
@RunWith(RobolectricTestRunner::class)
class StaticDataTest {
    private val test = TestRepository()
    private val repo = test.repo

    @After
    fun close() = test.close()

    @Test
    fun savedCataloguesAreUpdatedInPlaceAndBreedsFoundPerSpecies() {
        val dog = Species(1, "Cão", "Dog", "Perro")
        val lab = Breed(10, 1, "Labrador", "Labrador", "Labrador", "lab+labrador retriever", true)
        val siamese = Breed(20, 2, "Siamês", "Siamese", "Siamés", "", true)
        repo.saveSpecies(listOf(dog, Species(2, "Gato", "Cat", "Gato"))).blockingGet()
        repo.saveBreeds(listOf(lab, siamese)).blockingGet()
        // Only the English name of species 1 changes; species 2 is not in this list and stays as
        // it was.
        repo.saveSpecies(listOf(dog.copy(en = "Canine"))).blockingGet()
        repo.saveBreeds(listOf(lab.copy(active = false))).blockingGet()

        assertEquals(dog.copy(en = "Canine"), repo.loadSpecies(1).blockingGet())
        // Species 1 lists only the Labrador, since the Siamese belongs to species 2; the breed
        // made inactive is still listed.
        assertEquals(listOf(lab.copy(active = false)), repo.loadBreedsFromSpecies(1).blockingGet())
        assertEquals(siamese, repo.loadBreed(20).blockingGet())
        // A null breed id loads null instead of failing.
        assertEquals(null, repo.loadBreed(null).blockingGet())
    }

    @Test
    fun catalogueVersionIsInsertedThenUpdated() {
        // DRUG_CLASSIFICATION has no row yet, so its version is null, not 0.
        assertEquals(null, repo.loadDbVersion(DbVersionType.DRUG_CLASSIFICATION))
        repo.updateDbVersion(DbVersionType.DRUG_CLASSIFICATION, 3).blockingGet()
        // This overwrites 3 with 4 instead of adding a second row, hence 4 in the map below.
        repo.updateDbVersion(DbVersionType.DRUG_CLASSIFICATION, 4).blockingGet()
        repo.updateDbVersion(DbVersionType.SPECIES, 1).blockingGet()

        // a new database holds the species, breed and drug versions at 0
        assertEquals(
            mapOf(DbVersionType.SPECIES to 1, DbVersionType.BREED to 0, DbVersionType.DRUG to 0, DbVersionType.DRUG_CLASSIFICATION to 4),
            repo.loadDbVersions().blockingGet()
        )
    }
}
