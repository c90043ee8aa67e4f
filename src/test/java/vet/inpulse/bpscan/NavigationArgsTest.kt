/*
 * Inflates each tab's navigation graph and checks that the list screen's action to edit leads to
 * the edit fragment. It also checks that the arguments the generated directions carry read back
 * through the edit screen's generated Args, a null id included. The establishment list's picker
 * flag is checked through a SavedStateHandle.
 */
package vet.inpulse.bpscan

import androidx.navigation.NavDestination
import androidx.navigation.NavDirections
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavInflater
import androidx.navigation.Navigator
import androidx.navigation.NavigatorProvider
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import vet.inpulse.bpscan.establishments.EstablishmentEditFragmentArgs
import vet.inpulse.bpscan.establishments.EstablishmentListFragmentArgs
import vet.inpulse.bpscan.establishments.EstablishmentListFragmentDirections
import vet.inpulse.bpscan.patients.PatientEditFragmentArgs
import vet.inpulse.bpscan.patients.PatientListFragmentDirections
import vet.inpulse.bpscan.vets.VetEditFragmentArgs
import vet.inpulse.bpscan.vets.VetListFragmentDirections

@RunWith(RobolectricTestRunner::class)
class NavigationArgsTest {
    @After
    fun stop() = stopKoin()

    /**
     * NavInflater needs a navigator for every destination type in the graphs. The nested graph
     * navigator and a fragment navigator that only makes plain destinations let the graphs inflate
     * without a FragmentManager.
     */
    private val provider = NavigatorProvider().apply {
        addNavigator(NavGraphNavigator(this))
        // Registered under the name the graphs' fragment destinations use.
        addNavigator("fragment", object : Navigator<NavDestination>() {
            override fun createDestination() = NavDestination("fragment")
        })
    }

    /** The action leads from the list to the edit screen of its graph; the edit screen's args read back what it carries. */
    private fun <A> opensEdit(graph: Int, list: Int, edit: Int, directions: NavDirections, args: (android.os.Bundle) -> A): A {
        val navGraph = NavInflater(RuntimeEnvironment.getApplication(), provider).inflate(graph)
        // findNode and getAction return null when absent, so a missing screen or action fails here
        // with a NullPointerException.
        assertEquals(edit, navGraph.findNode(list)!!.getAction(directions.actionId)!!.destinationId)
        // Only the bundle is read back; nothing navigates.
        return args(directions.arguments)
    }

    @Test
    fun listToEditActionsCarryTheIdTheEditScreenReads() {
        // A random id, so a match cannot come from a default value.
        val id = UUID.randomUUID()
        assertEquals(id, opensEdit(R.navigation.patient_graph, R.id.patientListFragment, R.id.patientEditFragment,
            PatientListFragmentDirections.actionPatientListToPatientEdit(id), PatientEditFragmentArgs::fromBundle).id)
        // A null id passes through as null.
        assertNull(opensEdit(R.navigation.patient_graph, R.id.patientListFragment, R.id.patientEditFragment,
            PatientListFragmentDirections.actionPatientListToPatientEdit(null), PatientEditFragmentArgs::fromBundle).id)
        assertEquals(id, opensEdit(R.navigation.vet_graph, R.id.vetListFragment, R.id.vetEditFragment,
            VetListFragmentDirections.actionVetListFragmentToVetEditFragment(id), VetEditFragmentArgs::fromBundle).vetId)
        assertEquals(id, opensEdit(R.navigation.establishment_graph, R.id.establishmentListFragment, R.id.establishmentEditFragment,
            EstablishmentListFragmentDirections.actionEstablishmentListFragmentToEstablishmentEditFragment(id),
            EstablishmentEditFragmentArgs::fromBundle).establishmentId)
        // the list's picker flag through the saved state
        assertFalse(EstablishmentListFragmentArgs.fromSavedStateHandle(EstablishmentListFragmentArgs().toSavedStateHandle()).isPicker)
        assertEquals(true, EstablishmentListFragmentArgs.fromSavedStateHandle(EstablishmentListFragmentArgs(true).toSavedStateHandle()).isPicker)
    }
}
