/*
 * Function-typed supplier that returns the activity's ViewModelStore on invoke, tying the
 * ViewModels it holds to that activity.
 */
package vet.inpulse.bpscan.acquisition

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class AcquisitionStoreProviderA(
    private val activity: ComponentActivity,
): () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
