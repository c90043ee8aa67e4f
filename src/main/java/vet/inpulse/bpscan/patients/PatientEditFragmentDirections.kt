/*
 * Builds the navigation action from the patient edit screen to the patient list, passing an
 * isPicker flag that defaults to false.
 */
package vet.inpulse.bpscan.patients

import android.os.Bundle
import androidx.navigation.NavDirections
import vet.inpulse.bpscan.R

class PatientEditFragmentDirections private constructor() {
  data class ActionPatientEditFragmentToPatientListFragment2(
    val isPicker: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_patientEditFragment_to_patientListFragment2

    override val arguments: Bundle
      get() {
        // A new Bundle is built on each read, and it always holds isPicker, even when the flag is
        // false.
        val result = Bundle()
        result.putBoolean("isPicker", this.isPicker)
        return result
      }
  }

  companion object {
    fun actionPatientEditFragmentToPatientListFragment2(isPicker: Boolean = false):
        NavDirections = ActionPatientEditFragmentToPatientListFragment2(isPicker)
  }
}
