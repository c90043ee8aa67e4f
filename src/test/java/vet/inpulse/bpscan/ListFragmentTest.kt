/*
 * Saves three patients, opens the patient tab and types a search into the toolbar's SearchView. It
 * then checks which rows remain and that the matched text is coloured by a single span.
 */
package vet.inpulse.bpscan

import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.SearchView
import android.widget.TextView
import androidx.core.view.children
import org.junit.Assert.assertEquals
import org.junit.Test
import vet.inpulse.coremonitor.model.Patient

class ListFragmentTest : SignedInScreenTest() {

    @Test
    fun theSearchTextFiltersTheListAndIsHighlightedInTheRows() {
        // The patients refer to these breeds, so the breeds are saved first.
        saveDogBreeds()
        repo.savePatient(Patient("Rex", "Ana", speciesId = 1, breedId = 2)).blockingGet()
        repo.savePatient(Patient("Bob", "Renata", speciesId = 1, breedId = 4)).blockingGet()
        repo.savePatient(Patient("Tom", "Caio", speciesId = 1, breedId = 4)).blockingGet()
        selectTab(R.id.patient_graph)
        waitForRows("Bob", "Rex", "Tom")

        // Rebuilds the menu so it holds the shown fragment's search item.
        activity.invalidateOptionsMenu()
        idle()
        val search = toolbar.menu.children.first { it.actionView is SearchView }
        search.expandActionView()
        // the name or the owner, accents and case aside
        (search.actionView as SearchView).setQuery("RÉ", false)
        // The search matches the first patient's name and the second patient's owner; the third
        // patient has neither.
        waitForRows("Bob", "Rex")

        val name = (shownFragment.requireView() as androidx.recyclerview.widget.RecyclerView).getChildAt(1)
            .findViewById<TextView>(R.id.patient_name).text as Spanned
        val highlight = name.getSpans(0, name.length, ForegroundColorSpan::class.java).single()
        // Row 1 is the patient matched by name; its span covers the first two characters, the
        // matched part.
        assertEquals(listOf(0, 2), listOf(name.getSpanStart(highlight), name.getSpanEnd(highlight)))
    }
}
