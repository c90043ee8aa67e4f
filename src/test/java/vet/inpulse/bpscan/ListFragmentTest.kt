/*
 * Drives the patient list through its toolbar search, using the screen helpers of
 * SignedInScreenTest. It checks which rows remain and where the match is coloured.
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
        saveDogBreeds()
        repo.savePatient(Patient("Rex", "Ana", speciesId = 1, breedId = 2)).blockingGet()
        repo.savePatient(Patient("Bob", "Renata", speciesId = 1, breedId = 4)).blockingGet()
        repo.savePatient(Patient("Tom", "Caio", speciesId = 1, breedId = 4)).blockingGet()
        repo.savePatient(Patient("Viggo", "Søren", speciesId = 1, breedId = 4)).blockingGet()
        selectTab(R.id.patient_graph)
        waitForRows("Bob", "Rex", "Tom")

        // Rebuilding the options menu and idling lets the toolbar hold its SearchView item before
        // it is looked up.
        activity.invalidateOptionsMenu()
        idle()
        val search = toolbar.menu.children.first { it.actionView is SearchView }
        search.expandActionView()
        // the name or the owner, accents and case aside
        (search.actionView as SearchView).setQuery("RÉ", false)
        // "RÉ" folds to "re". Bob matches on owner Renata, Rex on his name, and Viggo on owner
        // Søren, while Tom and Caio hold no "re".
        waitForRows("Bob", "Rex", "Viggo")

        // Reads the one ForegroundColorSpan in a shown row's text view as a start and end pair.
        // single() fails on none or several.
        fun highlightOfRow(row: Int, id: Int): List<Int> {
            val name = (shownFragment.requireView() as androidx.recyclerview.widget.RecyclerView).getChildAt(row)
                .findViewById<TextView>(id).text as Spanned
            val highlight = name.getSpans(0, name.length, ForegroundColorSpan::class.java).single()
            return listOf(name.getSpanStart(highlight), name.getSpanEnd(highlight))
        }
        // Row 1 is Rex, and the span covers "Re" from 0 to 2.
        assertEquals(listOf(0, 2), highlightOfRow(1, R.id.patient_name))
        // "ø" has no plain letter and is dropped in the search, yet the highlight stays on "re"
        assertEquals(listOf(2, 4), highlightOfRow(2, R.id.owner))
    }
}
