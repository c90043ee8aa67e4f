/*
 * Checks the viewBinding delegate on a fragment inflated from R.layout.recycler_view_layout. While
 * a view exists, the binding is cached and its root is that view. After the view is destroyed and
 * recreated, the delegate binds the new view instead of returning the stale binding.
 */
package vet.inpulse.bpscan.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import vet.inpulse.bpscan.R
import vet.inpulse.bpscan.databinding.RecyclerViewLayoutBinding

class RecyclerFragment : Fragment(R.layout.recycler_view_layout) {
    /**
     * viewBinding receives the generated bind function and applies it to the fragment's current
     * view.
     */
    val binding by viewBinding(RecyclerViewLayoutBinding::bind)
}

@RunWith(RobolectricTestRunner::class)
class FragmentViewBindingDelegateTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun fragmentBindingFollowsItsCurrentView() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = RecyclerFragment()
        // commitNow runs the transaction synchronously, so the fragment's view exists by the next
        // line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        assertSame(fragment.requireView(), fragment.binding.root)
        // Two reads return the same object, so the binding is cached rather than rebuilt on every
        // access.
        assertSame(fragment.binding, fragment.binding)

        // a new view (detach destroys the old one) gets a binding of its own
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        assertSame(fragment.requireView(), fragment.binding.root)
    }
}
