/*
 * Creates a patient through the edit screen and meets its validation dialogs in order: first a
 * missing name, then a missing species, then a missing breed. Once the form is complete and saved,
 * the patient is loaded from the repository and every field is compared, including the birth date
 * and time set in the date and time dialogs. The test then renames the patient and deletes it.
 * pickFromList chooses an entry of the latest list dialog by its text.
 */
package vet.inpulse.bpscan.patients

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Test
import vet.inpulse.bpscan.R
import vet.inpulse.bpscan.SignedInScreenTest
import vet.inpulse.coremonitor.model.Gender

class PatientEditFragmentTest : SignedInScreenTest() {

    /**
     * Clicks the list row whose adapter item's string equals item, then idles so the choice
     * reaches the form.
     */
    private fun pickFromList(item: String) {
        val dialog = latestDialog as AlertDialog
        val items = (0 until dialog.listView.adapter.count).map { dialog.listView.adapter.getItem(it).toString() }
        dialog.listView.performItemClick(null, items.indexOf(item), 0)
        idle()
    }

    @Test
    fun aPatientIsCreatedWithItsRequiredFieldsThenEditedAndDeleted() {
        // The breeds saved here fill the breed dialog, where the test expects two rows.
        saveDogBreeds()
        addFromTab(R.id.patient_graph)

        // a name, a species and a breed are required
        assertNameRequired("")
        setText(R.id.name, "Rex")
        setText(R.id.owner, "Ana")
        // The weight is typed with a decimal comma and is read back as 30.5f in the assert below.
        setText(R.id.weight, "30,5")
        // The name is set, so saving now stops at the species dialog, and after a species is
        // picked, at the breed dialog.
        menuAction(R.id.save)
        assertEquals(activity.getString(R.string.necessary_to_choose_species), dialogMessage())
        view<View>(R.id.species).performClick()
        pickFromList("Dog")
        menuAction(R.id.save)
        assertEquals(activity.getString(R.string.necessary_to_choose_breed), dialogMessage())

        view<View>(R.id.breed).performClick()
        idle()
        val breeds = latestDialog.findViewById<RecyclerView>(R.id.results)
        // Breed rows load asynchronously, so the test waits until both are laid out before picking
        // one.
        waitUntil("the breeds") { breeds.childCount == 2 }
        (0 until 2).map { breeds.getChildAt(it) }.first { texts(it) == listOf("Labrador Retriever") }.performClick()
        view<View>(R.id.gender).performClick()
        pickFromList("Male")
        // Confirming the date dialog opens a time dialog; month 4 is May because Calendar months
        // start at 0, and MONTH is read back as 4 below.
        view<View>(R.id.birthdate).performClick()
        (latestDialog as DatePickerDialog).apply { updateDate(2019, 4, 17); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        idle()
        (latestDialog as TimePickerDialog).apply { updateTime(9, 30); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        idle()
        menuAction(R.id.save)
        waitForRows("Rex")

        // Exactly one patient is stored, so single() gives Rex, whose full record brings its
        // species and breed along.
        val rex = repo.loadFullPatient(repo.observePatients(Schedulers.trampoline()).blockingFirst().single().id).blockingGet()!!
        // The birth date is stored as epoch milliseconds and read back in the default time zone,
        // so the picked hour and minute come back unchanged.
        val birth = Calendar.getInstance().apply { timeInMillis = rex.patient.birthDate!! }
        assertEquals(listOf("Rex", "Ana", Gender.MALE, 30.5f, "Dog", "Labrador Retriever", 2019, 4, 17, 9, 30),
            listOf(rex.patient.name, rex.patient.ownerName, rex.patient.gender, rex.patient.weight, rex.species!!.en, rex.breed!!.en,
                birth.get(Calendar.YEAR), birth.get(Calendar.MONTH), birth.get(Calendar.DAY_OF_MONTH),
                birth.get(Calendar.HOUR_OF_DAY), birth.get(Calendar.MINUTE)))

        rename("Rex", "Rex Lima")
        delete("Rex Lima")
    }
}
