/*
 * Holds the optional establishment UUID for the edit screen and converts it to and from a Bundle
 * or a SavedStateHandle under the key "establishmentId". Each direction checks whether UUID is
 * Parcelable or Serializable before it reads or writes. A missing key reads back as a null id, and
 * a null id is written as a null entry under the key.
 */
package vet.inpulse.bpscan.establishments

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import java.util.UUID

data class EstablishmentEditFragmentArgs(val establishmentId: UUID? = null) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // java.util.UUID implements Serializable but not Parcelable, so the serializable branch is
        // the one that stores it.
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
            result.putParcelable("establishmentId", this.establishmentId as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
            result.putSerializable("establishmentId", this.establishmentId as Serializable?)
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
            result.set("establishmentId", this.establishmentId as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
            result.set("establishmentId", this.establishmentId as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EstablishmentEditFragmentArgs {
            // Sets the class loader before reading, so the stored value can be deserialized with
            // the app's classes.
            bundle.classLoader = EstablishmentEditFragmentArgs::class.java.classLoader
            return EstablishmentEditFragmentArgs(if (bundle.containsKey("establishmentId")) {
                if (Parcelable::class.java.isAssignableFrom(UUID::class.java) ||
                    Serializable::class.java.isAssignableFrom(UUID::class.java)) {
                    // A stored null gives a null id, and a value of any other type under this key
                    // makes the cast throw ClassCastException.
                    bundle.get("establishmentId") as UUID?
                } else {
                    // Not reached for UUID, because UUID is Serializable.
                    throw UnsupportedOperationException(UUID::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else
                null)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): EstablishmentEditFragmentArgs = EstablishmentEditFragmentArgs(
            if (savedStateHandle.contains("establishmentId")) {
                if (Parcelable::class.java.isAssignableFrom(UUID::class.java) ||
                    Serializable::class.java.isAssignableFrom(UUID::class.java)) {
                    // The typed get is unchecked, so a value of the wrong type fails only where
                    // the id is later used as a UUID.
                    savedStateHandle.get<UUID?>("establishmentId")
                } else {
                    throw UnsupportedOperationException(UUID::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else
                null)
    }
}
