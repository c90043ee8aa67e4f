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
    // Each character is normalized on its own, so every normalized character keeps the index of
    // the original one it came from (normalizing drops characters, e.g. "ø", or their accents).
    val originalIndex = mutableListOf<Int>()
    val textNormalized = buildString {
        this@coloredText.forEachIndexed { i, char ->
            char.toString().normalize().forEach { append(it); originalIndex += i }
        }
    }
    while (true) {
        // Match positions come from the normalized text and are mapped back to the original.
        val foundIndex = textNormalized.indexOf(textToColor, index)
        if (foundIndex == -1) {
            break
        }
        spannableString.setSpan(ForegroundColorSpan(color), originalIndex[foundIndex], originalIndex[foundIndex + textToColor.length - 1] + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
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
