/*
 * Carries the nullable patient UUID for the patient edit screen and converts it to and from a
 * Bundle or a SavedStateHandle under the key "id". Reading and writing both choose Parcelable or
 * Serializable storage by checking UUID's class at runtime. UUID implements Serializable and not
 * Parcelable, so the Serializable branch is the one taken. Reading requires the key to exist,
 * though the value stored under it may be null.
 */
package vet.inpulse.bpscan.patients

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import java.util.UUID

data class PatientEditFragmentArgs(
    val id: UUID?
) : NavArgs {
    fun toBundle() = Bundle().also {
        // The check looks at the declared type, not the value, so a null id still goes through
        // putSerializable and is stored as a null entry under "id".
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
            it.putParcelable("id", id as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
            it.putSerializable("id", id as Serializable?)
        } else {
            throw UnsupportedOperationException(UUID::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
    }

    /**
     * Writes the same key as toBundle, so fromSavedStateHandle can read it back.
     */
    fun toSavedStateHandle() = SavedStateHandle().also {
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
            it["id"] = id as Parcelable?
        } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
            it["id"] = id as Serializable?
        } else {
            throw UnsupportedOperationException(UUID::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
    }

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): PatientEditFragmentArgs {
            // The bundle's class loader is set before reading, so the stored value is deserialized
            // with this app's loader.
            bundle.classLoader = PatientEditFragmentArgs::class.java.classLoader
            val __id : UUID?
            if (bundle.containsKey("id")) {
                if (Parcelable::class.java.isAssignableFrom(UUID::class.java) ||
                    Serializable::class.java.isAssignableFrom(UUID::class.java)) {
                    __id = bundle.get("id") as UUID?
                } else {
                    throw UnsupportedOperationException(UUID::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // Only an absent key is an error. A key that is present with a null value gives an
                // args object with a null id. toBundle always writes the key, so its output can be
                // read back here.
                throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
            }
            return PatientEditFragmentArgs(__id)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PatientEditFragmentArgs {
            val __id : UUID?
            if (savedStateHandle.contains("id")) {
                if (Parcelable::class.java.isAssignableFrom(UUID::class.java) ||
                    Serializable::class.java.isAssignableFrom(UUID::class.java)) {
                    __id = savedStateHandle["id"]
                } else {
                    throw UnsupportedOperationException(UUID::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
            }
            return PatientEditFragmentArgs(__id)
        }
    }
}
