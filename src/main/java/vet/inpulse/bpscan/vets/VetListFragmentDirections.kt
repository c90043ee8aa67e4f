/*
 * Builds the navigation action from the vet list to the vet edit screen. It packs an optional vet
 * id into the argument bundle that the navigation component hands to the destination.
 */
package vet.inpulse.bpscan.vets

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import java.util.UUID
import vet.inpulse.bpscan.R

class VetListFragmentDirections private constructor() {
    data class ActionVetListFragmentToVetEditFragment(val vetId: UUID? = null) : NavDirections {
        override val actionId: Int = R.id.action_vetListFragment_to_vetEditFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // UUID is Serializable but not Parcelable, so this check fails and the id goes
                // through putSerializable. A null id is still stored under the key as null.
                if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
                    result.putParcelable("vetId", this.vetId as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
                    result.putSerializable("vetId", this.vetId as Serializable?)
                }
                return result
            }
    }

    companion object {
        fun actionVetListFragmentToVetEditFragment(vetId: UUID? =
                null): NavDirections = ActionVetListFragmentToVetEditFragment(vetId)
    }
}
