/*
 * Builds the navigation action from the establishment list to the edit screen. It pairs the action
 * id with a Bundle that holds the optional establishmentId.
 */
package vet.inpulse.bpscan.establishments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import java.util.UUID
import vet.inpulse.bpscan.R

class EstablishmentListFragmentDirections private constructor() {
	data class ActionEstablishmentListFragmentToEstablishmentEditFragment(
		val establishmentId: UUID? = null
	) : NavDirections {
		override val actionId: Int = R.id.action_establishmentListFragment_to_establishmentEditFragment

		override val arguments: Bundle
			@Suppress("CAST_NEVER_SUCCEEDS")
			get() {
				val result = Bundle()
				// java.util.UUID is Serializable but not Parcelable, so the second branch runs and
				// the id is stored with putSerializable. A null id is stored as a null value under
				// the key.
				if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
					result.putParcelable("establishmentId", this.establishmentId as Parcelable?)
				} else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
					result.putSerializable("establishmentId", this.establishmentId as Serializable?)
				}
				return result
			}
	}

	companion object {
		fun actionEstablishmentListFragmentToEstablishmentEditFragment(establishmentId: UUID? = null):
				NavDirections =
		ActionEstablishmentListFragmentToEstablishmentEditFragment(establishmentId)
	}
}
