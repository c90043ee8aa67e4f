/*
 * Supplies viewBinding property delegates. The Dialog and activity versions inflate the binding
 * from layoutInflater on first read and then keep it. The Fragment version ties the binding to the
 * fragment's view lifecycle: once the fragment is created, the delegate watches each new view
 * lifecycle owner and clears its cached binding when that view is destroyed. getValue returns the
 * cache or binds requireView(), so it must be read only while a view exists.
 */
package vet.inpulse.bpscan.utils

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.LazyThreadSafetyMode.NONE
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

fun <T : ViewBinding> Dialog.viewBinding(
    bindingInflater: (LayoutInflater) -> T
) = lazy(NONE) { bindingInflater.invoke(layoutInflater) }

fun <T : ViewBinding> AppCompatActivity.viewBinding(
    bindingInflater: (LayoutInflater) -> T
) = lazy(NONE) { bindingInflater.invoke(layoutInflater) }

fun <T : ViewBinding> Fragment.viewBinding(
    viewBindingFactory: (View) -> T
) = FragmentViewBindingDelegate(this, viewBindingFactory)

/**
 * The fragment's view binding: made from the fragment's view on first read, kept while that view
 * lives, and dropped when the view is destroyed, so the next view gets a binding of its own.
 */
class FragmentViewBindingDelegate<T : ViewBinding>(
    val fragment: Fragment,
    val viewBindingFactory: (View) -> T
) : ReadOnlyProperty<Fragment, T> {
    private var binding: T? = null

    // This runs when the delegate is constructed, normally as the fragment's property initializer,
    // so the observer is in place before the fragment reaches onCreate.
    init {
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                // The LiveData posts null while there is no view, hence the safe calls; each
                // non-null owner gets its own destroy observer.
                fragment.viewLifecycleOwnerLiveData.observe(fragment) { viewLifecycleOwner ->
                    viewLifecycleOwner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                        override fun onDestroy(owner: LifecycleOwner) {
                            binding = null
                        }
                    })
                }
            }
        })
    }

    // requireView() throws IllegalStateException when it is read before onCreateView returns or
    // after the view is destroyed.
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        binding ?: viewBindingFactory(thisRef.requireView()).also { binding = it }
}
