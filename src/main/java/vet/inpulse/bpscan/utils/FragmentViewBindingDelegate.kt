package vet.inpulse.bpscan.utils

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.f_2
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.LazyThreadSafetyMode.NONE

/**
 * The binding is inflated on first access. The lazy is not synchronized, so it must only be read
 * from the main thread.
 */
fun <T : ViewBinding> Dialog.viewBinding(
    bindingInflater: (LayoutInflater) -> T
) = lazy(NONE) { bindingInflater.invoke(layoutInflater) }

fun <T : ViewBinding> f_2.viewBinding(
    bindingInflater: (LayoutInflater) -> T
) = lazy(NONE) { bindingInflater.invoke(layoutInflater) }

/**
 * Fragments bind to an existing view through a factory taking that View, unlike the inflater-based
 * versions above.
 */
fun <T : ViewBinding> Fragment.viewBinding(
    viewBindingFactory: (View) -> T
) = FragmentViewBindingDelegate(this, viewBindingFactory)
