/*
 * Supplies the acquisition screen's view binding, inflated from the activity's layout inflater;
 * each invoke call inflates a new binding.
 */
package vet.inpulse.bpscan.acquisition

import androidx.appcompat.app.AppCompatActivity
import vet.inpulse.bpscan.databinding.AcquisitionActivityBinding
import androidx.viewbinding.ViewBinding

internal class AcquisitionBindingInflater(
    private val activity: AppCompatActivity,
): () -> ViewBinding {
    override fun invoke(): ViewBinding {
        return AcquisitionActivityBinding.inflate(activity.layoutInflater)
    }
}
