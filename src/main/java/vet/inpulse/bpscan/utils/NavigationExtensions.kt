/*
 * Keeps one NavHostFragment per graph in the fragment manager and swaps which one is attached when
 * the tab changes. Hosts are looked up by tag first, so after recreation the existing hosts are
 * reused with their back stacks. The returned LiveData gets the new controller on every selection.
 */
package vet.inpulse.bpscan.utils

import android.content.Intent
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * One back stack per tab: each graph gets its own NavHostFragment in [containerId], attached while
 * its tab (the menu item whose id is the graph's id) is selected and detached otherwise. Returns the
 * selected tab's controller; reselecting a tab pops it back to its start destination.
 */
fun BottomNavigationView.setupWithNavController(
    navGraphIds: List<Int>,
    fragmentManager: FragmentManager,
    containerId: Int,
    intent: Intent
): LiveData<NavController> {
    val selectedController = MutableLiveData<NavController>()
    val hosts = navGraphIds.mapIndexed { index, navGraphId ->
        val tag = "bottomNavigation#$index"
        val host = fragmentManager.findFragmentByTag(tag) as NavHostFragment?
            ?: NavHostFragment.create(navGraphId).also {
                // commitNow makes the host's controller and graph exist before they are read just
                // below.
                fragmentManager.beginTransaction().add(containerId, it, tag).commitNow()
            }
        // Keyed by the graph's id, which must equal the menu item's id for that tab to find its
        // host.
        host.navController.graph.id to host
    }.toMap()

    fun select(graphId: Int) {
        // Ids with no host are ignored.
        val selected = hosts[graphId] ?: return
        fragmentManager.beginTransaction().apply {
            hosts.values.filter { it != selected }.forEach { detach(it) }
            attach(selected)
            // The primary navigation fragment is the one that receives the system back press.
            setPrimaryNavigationFragment(selected)
        }.commitNow()
        selectedController.value = selected.navController
    }

    // Falls back to the first graph when the current item has no host. An empty navGraphIds makes
    // first() throw NoSuchElementException.
    select(if (selectedItemId in hosts) selectedItemId else hosts.keys.first())
    setOnItemSelectedListener { item ->
        select(item.itemId)
        // Returning false leaves an item with no host unselected.
        item.itemId in hosts
    }
    setOnItemReselectedListener { item ->
        hosts[item.itemId]?.navController?.let { it.popBackStack(it.graph.startDestinationId, false) }
    }
    hosts.values.forEach { host ->
        if (host.navController.handleDeepLink(intent)) selectedItemId = host.navController.graph.id
    }
    return selectedController
}
