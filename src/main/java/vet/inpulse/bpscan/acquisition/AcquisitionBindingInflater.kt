package vet.inpulse.bpscan.acquisition

import androidx.appcompat.app.AppCompatActivity
import vet.inpulse.bpscan.databinding.AcquisitionActivityBinding
import x2.a_2

/**
 * Supplies the inflated acquisition layout binding from the activity's own layout inflater.
 */
internal class AcquisitionBindingInflater(
    private val activity: AppCompatActivity,
): () -> a_2 {
    override fun invoke(): a_2 {
        return AcquisitionActivityBinding.inflate(activity.layoutInflater)
    }
}
