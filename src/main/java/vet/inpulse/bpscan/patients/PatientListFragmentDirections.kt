/*
 * Builds the navigation action from the patient list to the patient edit screen and puts the
 * optional patient id into the argument Bundle under "id".
 */
package vet.inpulse.bpscan.patients

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import java.util.UUID
import vet.inpulse.bpscan.R

class PatientListFragmentDirections private constructor() {
    data class ActionPatientListToPatientEdit(val id: UUID?) : NavDirections {
        override val actionId: Int
            get() = R.id.action_patient_list_to_patient_edit

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // UUID implements Serializable but not Parcelable, so the second branch is the one
                // taken. A null id is stored as a null entry.
                if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
                    result.putParcelable("id", this.id as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
                    result.putSerializable("id", this.id as Serializable?)
                } else {
                    throw UnsupportedOperationException(UUID::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        /**
         * Callers use this factory to get the action, and a null id is passed through unchanged.
         */
        fun actionPatientListToPatientEdit(id: UUID?): NavDirections =
            ActionPatientListToPatientEdit(id)
    }
}
