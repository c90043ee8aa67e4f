/*
 * Exposes one FAB click event two ways: a read-only LiveData for observers, and the
 * SingleLiveEvent that MainActivity triggers.
 */
package vet.inpulse.bpscan

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import vet.inpulse.bpscan.utils.SingleLiveEvent

class MainFabViewModel : ViewModel() {

    private val fabEventsSource = SingleLiveEvent<Void>()

    val fabEvents: LiveData<Void>
        get() = fabEventsSource

    val fabEventsSingle: SingleLiveEvent<Void>
        get() = fabEventsSource

}
