/*
 * Normalizes text for matching: NFD splits accented letters, every non-ASCII code point is
 * removed, then lowercased, so "Café" becomes "cafe".
 */
package vet.inpulse.bpscan.utils

import java.text.Normalizer
import java.util.Locale

internal class AllApiNormalizer : NFDNormalizer {
    /**
     * The default locale is read once when the normalizer is constructed, not on each call.
     */
    private val locale = Locale.getDefault()
    private val regex = "[^\\p{ASCII}]".toRegex()

    override fun normalize(string: String): String = Normalizer
        .normalize(string, Normalizer.Form.NFD)
        .replace(regex, "")
        .lowercase(locale)
}
