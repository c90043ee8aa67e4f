/*
 * Holds the single isPicker flag for the patient list screen and converts it to and from a Bundle
 * or a SavedStateHandle under the key "isPicker". Both readers return false when the key is
 * absent, which matches the constructor default.
 */
package vet.inpulse.bpscan.patients

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class PatientListFragmentArgs(
  val isPicker: Boolean = false
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("isPicker", this.isPicker)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("isPicker", this.isPicker)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PatientListFragmentArgs {
      // The class loader is set before reading so the bundle can unmarshal values with this app's
      // classes.
      bundle.classLoader = PatientListFragmentArgs::class.java.classLoader
      val __isPicker : Boolean
      if (bundle.containsKey("isPicker")) {
        __isPicker = bundle.getBoolean("isPicker")
      } else {
        __isPicker = false
      }
      return PatientListFragmentArgs(__isPicker)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PatientListFragmentArgs {
      val __isPicker : Boolean?
      if (savedStateHandle.contains("isPicker")) {
        __isPicker = savedStateHandle["isPicker"]
        // A key that is present but maps to null is rejected rather than defaulted, because the
        // flag is non-nullable.
        if (__isPicker == null) {
          throw IllegalArgumentException("Argument \"isPicker\" of type boolean does not support null values")
        }
      } else {
        __isPicker = false
      }
      return PatientListFragmentArgs(__isPicker)
    }
  }
}
