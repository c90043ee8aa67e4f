/*
 * Adds to each list screen a search field whose text becomes the filter. queryTextChanges feeds
 * every edit to applyQueryPattern, which stores it in pattern and pushes it into the view model's
 * patternStream. Row code then calls highlightIfFilterMatchesOrSwap with that pattern to colour
 * matches or show a fallback.
 */
package vet.inpulse.bpscan

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.SearchView

import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels

import com.jakewharton.rxbinding4.widget.queryTextChanges

import vet.inpulse.bpscan.utils.coloredText
import vet.inpulse.bpscan.utils.normalize
import vet.inpulse.coremonitor.utils.disposeTo

/**
 * Base of the four list screens (records, patients, vets, establishments): the list layout, the
 * activity's FAB events, and a search field in the options menu whose text filters the list
 * (through the view model's pattern) and is highlighted in the rows.
 */
abstract class ListFragment<Item, Sorter : Any> : BaseFragment(R.layout.recycler_view_layout) {

    /**
     * Supplied by each screen; its patternStream receives every search edit.
     */
    abstract val vm: ListViewModel<Item, Sorter>

    /**
     * Shared with MainActivity, which fires it when the FAB is tapped.
     */
    val fabVm: MainFabViewModel by activityViewModels()

    /**
     * The search text the list is filtered by, kept here so the rows can highlight it.
     */
    var pattern: String = ""
        private set

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // A new SearchView each time the menu is built, shown as a collapsible action that expands
        // when tapped.
        val searchView = SearchView(requireContext())
        menu.add(android.R.string.search_go)
            .setActionView(searchView)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
        // A menu made anew starts with an empty field, and so does the filter.
        searchView.queryTextChanges()
            .subscribe { applyQueryPattern(it.toString()) }
            .disposeTo(disposables)
    }

    private fun applyQueryPattern(pattern: String) {
        // Set before the view model filters, so the rows built for the new list highlight it.
        this.pattern = pattern
        vm.patternStream.onNext(pattern)
    }

    /**
     * The fallback when text is null or blank; otherwise text with each match of the pattern
     * coloured (matched accent- and case-insensitively, as the view models filter), passed
     * through transform.
     */
    fun highlightIfFilterMatchesOrSwap(
        text: String?,
        pattern: String,
        fallback: String,
        transform: (CharSequence) -> CharSequence,
    ): CharSequence =
        if (text.isNullOrBlank()) fallback
        else transform(text.coloredText(pattern.normalize(), ContextCompat.getColor(requireContext(), R.color.colorAccent)))
}
