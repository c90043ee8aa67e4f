package vet.inpulse.bpscan.utils

import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorInt

/**
 * Colours each match of textToColor, searching a normalized copy of the text; any existing spans
 * are removed first.
 */
fun CharSequence.coloredText(textToColor: String, @ColorInt color: Int): Spannable {
    val spannableString = SpannableString.valueOf(this)
    if (textToColor.isEmpty()) {
        return spannableString
    }
    spannableString.getSpans(0, spannableString.length, Any::class.java).forEach {
        spannableString.removeSpan(it)
    }
    var index = 0
    val textNormalized = this.toString().normalize()
    while (true) {
        // Match positions come from the normalized text; they line up with the original only if
        // normalizing keeps the length.
        val foundIndex = textNormalized.indexOf(textToColor, index)
        if (foundIndex == -1) {
            break
        }
        spannableString.setSpan(ForegroundColorSpan(color), foundIndex, foundIndex + textToColor.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // The search start moves by the match length, not past the match, so a later match can be
        // found again or overlap.
        index += textToColor.length
    }

    return spannableString
}

private val nfdNormalizer: AllApiNormalizer by lazy { AllApiNormalizer() }

/**
 * The lazy normalizer is built once and shared by every call.
 */
fun String.normalize(): String {
    return nfdNormalizer.normalize(this)
}

/**
 * Both strings are normalized, so the test ignores differences the normalizer removes.
 */
fun String.containsNormalized(other: String): Boolean {
    val thisNormalized = this.normalize()
    val otherNormalized = other.normalize()
    return thisNormalized.contains(otherNormalized)
}
