/*
 * Saves a patient and an NIBP record with ref code "N-7", waits for its row in the records list
 * and taps it. It then checks that the next started activity is AcquisitionActivity and that it
 * carries the record's id under KEY_RECORD_ID.
 */
package vet.inpulse.bpscan.records

import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import vet.inpulse.bpscan.SignedInScreenTest
import vet.inpulse.bpscan.acquisition.AcquisitionActivity
import vet.inpulse.coremonitor.model.NibpRecord
import vet.inpulse.coremonitor.model.Patient

class RecordListFragmentTest : SignedInScreenTest() {

    @Test
    fun tappingARecordOpensItInTheAcquisitionScreen() {
        saveDogBreeds()
        val rex = repo.savePatient(Patient("Rex", "Ana", speciesId = 1, breedId = 2)).blockingGet()
        val record = repo.saveNibpRecord(NibpRecord("N-7", null, null, null, null, null, null, null,
            null, rex.id, null, null, 1_000, false, 0)).blockingGet()
        waitForRows("N-7")

        tapRow("N-7")

        // Robolectric records started activities instead of launching them, so nextStartedActivity
        // gives the intent the tap sent.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(AcquisitionActivity::class.java.name, opened.component!!.className)
        // The id travels as a serializable extra and must equal the id the repository gave the
        // saved record.
        assertEquals(record.id, opened.getSerializableExtra(AcquisitionActivity.KEY_RECORD_ID))
    }
}
