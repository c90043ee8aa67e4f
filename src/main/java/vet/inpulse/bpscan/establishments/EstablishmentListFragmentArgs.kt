/*
 * Carries the single isPicker flag for the establishment list screen and converts it to and from a
 * Bundle or SavedStateHandle under the key "isPicker". A missing key reads back as false. In a
 * SavedStateHandle, a key that is present but holds null is rejected with
 * IllegalArgumentException.
 */
package vet.inpulse.bpscan.establishments

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class EstablishmentListFragmentArgs(
	val isPicker: Boolean = false
) : NavArgs {
	@Suppress("CAST_NEVER_SUCCEEDS")
	fun toBundle(): Bundle {
		val result = Bundle()
		result.putBoolean("isPicker", this.isPicker)
		return result
	}

	fun toSavedStateHandle(): SavedStateHandle {
		val result = SavedStateHandle()
		result.set("isPicker", this.isPicker)
		return result
	}

	companion object {
		@JvmStatic
		fun fromBundle(bundle: Bundle): EstablishmentListFragmentArgs {
			// Sets the class loader before any read so the bundle's contents are unparcelled with
			// this class's loader.
			bundle.setClassLoader(EstablishmentListFragmentArgs::class.java.classLoader)
			val __isPicker : Boolean
			if (bundle.containsKey("isPicker")) {
				__isPicker = bundle.getBoolean("isPicker")
			} else {
				__isPicker = false
			}
			return EstablishmentListFragmentArgs(__isPicker)
		}

		@JvmStatic
		fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): EstablishmentListFragmentArgs {
			val __isPicker : Boolean?
			if (savedStateHandle.contains("isPicker")) {
				__isPicker = savedStateHandle.get<Boolean?>("isPicker")
				if (__isPicker == null) {
					throw IllegalArgumentException("Argument \"isPicker\" of type boolean does not support null values")
				}
			} else {
				__isPicker = false
			}
			return EstablishmentListFragmentArgs(__isPicker)
		}
	}
}
