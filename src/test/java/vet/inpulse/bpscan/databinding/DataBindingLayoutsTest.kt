/*
 * Inflates each listed layout through DataBindingUtil and checks that the binding produced is the
 * expected generated Impl class. It then reads the binding's public final fields by reflection and
 * requires every one to be set. A field that holds a View must also sit inside the binding's own
 * root tree. A layout left out of the map is not checked.
 */
package vet.inpulse.bpscan.databinding

import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import java.lang.reflect.Modifier
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import vet.inpulse.bpscan.R

@RunWith(RobolectricTestRunner::class)
class DataBindingLayoutsTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun eachLayoutInflatesThroughDataBindingUtilIntoItsBindingWithEveryView() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val parent = FrameLayout(activity)
        // Each layout resource is paired with the exact Impl class that its inflation must
        // produce.
        val layouts = mapOf(
            R.layout.account_register to AccountRegisterBindingImpl::class,
            R.layout.acquisition_activity to AcquisitionActivityBindingImpl::class,
            R.layout.activity_logo_pick to ActivityLogoPickBindingImpl::class,
            R.layout.breed_picker_dialog to BreedPickerDialogBindingImpl::class,
            R.layout.drawer_account_fragment to DrawerAccountFragmentBindingImpl::class,
            R.layout.establishment_edit to EstablishmentEditBindingImpl::class,
            R.layout.establishment_item to EstablishmentItemBindingImpl::class,
            R.layout.login_screen to LoginScreenBindingImpl::class,
            R.layout.main_activity to MainActivityBindingImpl::class,
            R.layout.nibp_record_item to NibpRecordItemBindingImpl::class,
            R.layout.online_oscillometry_bottom_sheet to OnlineOscillometryBottomSheetBindingImpl::class,
            R.layout.patient_edit to PatientEditBindingImpl::class,
            R.layout.patient_item to PatientItemBindingImpl::class,
            R.layout.recycler_view_layout to RecyclerViewLayoutBindingImpl::class,
            R.layout.vet_edit to VetEditBindingImpl::class,
            R.layout.vet_item to VetItemBindingImpl::class,
            R.layout.welcome_screen to WelcomeScreenBindingImpl::class,
        )
        for ((layout, bindingClass) in layouts) {
            // With attachToParent false the parent only supplies layout params, so each inflated
            // root stays detached and its chain of parents ends at that root.
            val binding = DataBindingUtil.inflate<ViewDataBinding>(activity.layoutInflater, layout, parent, false)
            // The class must match exactly, so a layout that resolves to a different Impl fails
            // here.
            assertEquals(bindingClass.java, binding.javaClass)
            // the binding's views (and included bindings) are all found in the layout
            for (field in binding.javaClass.superclass.declaredFields.filter { Modifier.isPublic(it.modifiers) && Modifier.isFinal(it.modifiers) }) {
                val value = field.get(binding)
                // The message names the class and the field, so a failure shows which view or
                // included binding was null.
                assertNotNull("${bindingClass.simpleName}.${field.name}", value)
                // generateSequence climbs parent links until a parent is not a View; the last
                // element must be the root, so a view from another tree fails, while included
                // bindings, not being Views, are only null-checked.
                if (value is View) assertEquals(binding.root, generateSequence(value) { it.parent as? View }.last())
            }
        }
    }
}
