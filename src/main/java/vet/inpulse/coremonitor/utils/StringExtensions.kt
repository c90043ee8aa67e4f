/*
 * Parses UUIDs, giving null instead of throwing, and matches and sorts text ignoring accents and
 * case through one shared normalize step.
 */
package vet.inpulse.coremonitor.utils

import java.text.Normalizer
import java.util.Locale
import java.util.UUID

internal fun String?.toUuidOrNull(): UUID? {
    if (this == null) {
        return null
    }

    return try {
        UUID.fromString(this)
    } catch (e: IllegalArgumentException) {
        null
    }
}

internal fun String?.isUuid(): Boolean {
    return toUuidOrNull() != null
}

internal fun String.normalize(): String {
    // NFD splits accented letters into a base letter plus a combining mark, and removing non-ASCII
    // drops the marks, so "Café" becomes "cafe".
    return Normalizer.normalize(this, Normalizer.Form.NFD).replace("[^\\p{ASCII}]".toRegex(), "")
        .lowercase(Locale.getDefault())
}

internal fun String.containsNormalized(other: String): Boolean {
    return this.normalize().contains(other.normalize())
}

internal fun Iterable<String>.containsNormalized(other: String?): Boolean {
    // A null or blank query matches any list, even an empty one.
    if (other.isNullOrBlank()) {
        return true
    }

    return any { it.containsNormalized(other) }
}

internal fun String.compareNormalized(other: String): Int {
    return String.CASE_INSENSITIVE_ORDER.compare(this.normalize(), other.normalize())
}
