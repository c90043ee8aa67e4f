/*
 * Normalizes text with ICU's Normalizer2 NFD instance, available from API 24, then drops non-ASCII
 * code points and lowercases with the default locale read at construction.
 */
package vet.inpulse.bpscan.utils

import android.icu.text.Normalizer2
import android.os.Build
import androidx.annotation.RequiresApi
import java.util.Locale

@RequiresApi(Build.VERSION_CODES.N)
internal class Api24Normalizer : NFDNormalizer {
    private val locale = Locale.getDefault()

    override fun normalize(string: String): String = Normalizer2
        .getNFDInstance()
        .normalize(string)
        .replace("[^\\p{ASCII}]".toRegex(), "")
        .lowercase(locale)
}
