/*
 * Gives view models Koin-resolved repositories, an errors LiveData whose throwables are wrapped in
 * Event, and a CompositeDisposable that is cleared when the view model is cleared.
 */
package vet.inpulse.bpscan

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import io.reactivex.rxjava3.disposables.CompositeDisposable

import vet.inpulse.bpscan.utils.Event
import vet.inpulse.coremonitor.repository.ClientDataRepository
import vet.inpulse.coremonitor.repository.StringsRepository

/**
 * Base ViewModel that holds koin and some common resources.
 */
open class BaseViewModel : ViewModel(), KoinComponent {

    val dataRepository: ClientDataRepository = get()
    val resourcesRepository: StringsRepository = get()
    val disposables = CompositeDisposable()
    val errors = MutableLiveData<Event<Throwable>>()

    /**
     * This override widens onCleared to public, so code outside the class can also call it to
     * dispose the subscriptions.
     */
    public override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
