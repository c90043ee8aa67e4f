/*
 * Function-typed supplier that reads the activity's default ViewModel factory on each invoke, so
 * it is fetched at use time.
 */
package vet.inpulse.bpscan.acquisition

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class AcquisitionFactoryProviderA(
    private val activity: ComponentActivity,
): () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
