/*
 * Opens BreedPickerDialog in a Robolectric activity and checks accent- and case-blind search,
 * sorted rows, debounce behaviour and the pick on tap. Rows are read by laying out the
 * RecyclerView by hand and polling until they match.
 */
package vet.inpulse.bpscan.utils

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import vet.inpulse.bpscan.R
import vet.inpulse.coremonitor.model.Breed
import vet.inpulse.coremonitor.repository.StringsRepository

@RunWith(RobolectricTestRunner::class)
class BreedPickerDialogTest {
    /**
     * Koin's context is global, and stopping it after each test keeps one test's context from
     * reaching the next.
     */
    @After
    fun stop() = stopKoin()

    @Test
    fun breedsAreSearchedWithoutAccentsAndTheTappedOneIsPicked() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Ids follow list order, so breeds[3] is Bouvier des Flandres, the breed tapped at the
        // end.
        val breeds = listOf("Labrador", "Löwchen", "Beagle", "Bouvier des Flandres")
            .mapIndexed { i, name -> Breed(i, 1, name, name, name, "", true) }
        val dialog = BreedPickerDialog(breeds, StringsRepository(Locale.ENGLISH), activity)
        val picked = mutableListOf<Breed>()
        dialog.listener = { picked += it }
        dialog.show()
        val search = dialog.findViewById<EditText>(R.id.breed_search)
        val results = dialog.findViewById<RecyclerView>(R.id.results)
        fun rows(): List<TextView> {
            // Measuring and laying out by hand at a fixed size makes the RecyclerView create
            // children for its current data before they are read.
            results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            results.layout(0, 0, 1080, 1920)
            return (0 until results.childCount).map { results.getChildAt(it) as TextView }
        }
        // the search waits for typing to pause, and the list is diffed off the main thread
        fun awaitRows(vararg names: String) {
            // Polls every 20 ms for up to 5 s, idling the main looper each round so posted results
            // are delivered. On timeout it fails with the rows last seen.
            val deadline = System.currentTimeMillis() + 5_000
            while (rows().map { it.text.toString() } != names.toList()) {
                if (System.currentTimeMillis() > deadline) fail("rows ${rows().map { it.text }}, not ${names.toList()}")
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }

        // The breeds were given unsorted, yet they are expected in alphabetical order.
        awaitRows("Beagle", "Bouvier des Flandres", "Labrador", "Löwchen")
        search.setText("lowchen")
        awaitRows("Löwchen")
        search.setText("")
        awaitRows("Beagle", "Bouvier des Flandres", "Labrador", "Löwchen")
        // a letter typed and erased within the debounce leaves the whole list
        search.setText("w")
        search.setText("")
        // Sleeping and idling twice gives any pending result for "w" time to land before the full
        // list is checked.
        Thread.sleep(800)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        awaitRows("Beagle", "Bouvier des Flandres", "Labrador", "Löwchen")
        search.setText("BOUV")
        awaitRows("Bouvier des Flandres")

        // The tap must hand the breed to the listener exactly once and close the dialog.
        rows().single().performClick()
        assertEquals(listOf(breeds[3]), picked)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun withoutADiffCallbackTheItemsAreShownAsGiven() {
        val adapter = SimpleTextRecyclerAdapter(String::class.java, listOf("b", "a", "c"), { it }, null)
        // The count is read right after construction with no looper idled, so the items must be
        // set at once.
        assertEquals(3, adapter.itemCount)
    }
}
