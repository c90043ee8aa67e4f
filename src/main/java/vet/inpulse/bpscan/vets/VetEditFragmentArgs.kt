/*
 * Navigation arguments for the vet edit screen: one optional UUID under the key "vetId", converted
 * to and from a Bundle or a SavedStateHandle. A missing id yields null, and the fragment then
 * edits a new vet. UUID implements Serializable but not Parcelable, so the Serializable branches
 * are the ones that run.
 */
package vet.inpulse.bpscan.vets

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import java.util.UUID

data class VetEditFragmentArgs(
  val vetId: UUID? = null
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // A null id is still written, so the result contains the key with a null value.
    if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
          result.putParcelable("vetId", this.vetId as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
          result.putSerializable("vetId", this.vetId as Serializable?)
      }
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
          result.set("vetId", this.vetId as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
          result.set("vetId", this.vetId as Serializable?)
      }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): VetEditFragmentArgs {
      // Sets the class loader before reading, so serialized values are resolved with this app's
      // classes.
      bundle.classLoader = VetEditFragmentArgs::class.java.classLoader
      val __vetId : UUID?
      if (bundle.containsKey("vetId")) {
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java) ||
            Serializable::class.java.isAssignableFrom(UUID::class.java)) {
          // The stored value is cast to UUID?, so a value of any other type under this key throws
          // ClassCastException.
          __vetId = bundle.get("vetId") as UUID?
        } else {
          throw UnsupportedOperationException(UUID::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __vetId = null
      }
      return VetEditFragmentArgs(__vetId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): VetEditFragmentArgs {
      val __vetId : UUID?
      if (savedStateHandle.contains("vetId")) {
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java) ||
            Serializable::class.java.isAssignableFrom(UUID::class.java)) {
          __vetId = savedStateHandle.get<UUID?>("vetId")
        } else {
          throw UnsupportedOperationException(UUID::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __vetId = null
      }
      return VetEditFragmentArgs(__vetId)
    }
  }
}
