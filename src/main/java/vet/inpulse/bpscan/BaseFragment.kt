/*
 * Supplies screen fragments with shared services from Koin, an options menu and a move transition
 * for shared elements. It also holds a CompositeDisposable that is cleared in onDestroy, which
 * ties subscriptions added by subclasses to the fragment's lifetime.
 */
package vet.inpulse.bpscan

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

import android.os.Bundle

import androidx.fragment.app.Fragment

import io.reactivex.rxjava3.disposables.CompositeDisposable

import android.transition.TransitionInflater

import vet.inpulse.bpscan.account.AndroidAuthSessionProvider
import vet.inpulse.coremonitor.cloud.AccountApi
import vet.inpulse.coremonitor.cloud.CloudController
import vet.inpulse.coremonitor.cloud.MonitorApi
import vet.inpulse.coremonitor.repository.StringsRepository

/**
 * Base Fragment that holds Koin.
 */
open class BaseFragment(resourceId: Int) : Fragment(resourceId), KoinComponent {
    /**
     * These are resolved by Koin when the fragment object is constructed, so the definitions must
     * be registered before any subclass is instantiated.
     */
    val resourcesRepository: StringsRepository = get()
    val accountApi: AccountApi = get()
    val api: MonitorApi = get()
    val cloudController: CloudController = get()
    val sessionProvider: AndroidAuthSessionProvider = get()
    val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
        // One inflated move transition serves as both the enter and the return transition for
        // shared elements.
        TransitionInflater.from(requireActivity()).apply {
            inflateTransition(android.R.transition.move).apply {
                sharedElementEnterTransition = this
                sharedElementReturnTransition = this
            }
        }
    }

    override fun onDestroy() {
        // CompositeDisposable.clear disposes every subscription it holds and can still accept new
        // ones afterwards.
        disposables.clear()
        super.onDestroy()
    }
}
