/*
 * After each edit, a TextWatcher rebuilds the field from its digits, so typed, pasted or partial
 * input is brought to the mask.
 */
package vet.inpulse.coremonitor.android

import android.text.Editable
import android.text.TextWatcher

/**
 * Formats a CPF field as it is typed: the digits (at most 11) as 000.000.000-00.
 */
object CpfFormatter {

    private fun format(text: CharSequence): String {
        // Non-digits are dropped and any digit after the 11th is cut.
        val digits = text.filter { it.isDigit() }.take(11)
        return buildString {
            digits.forEachIndexed { i, digit ->
                when (i) {
                    // Separators go before the 4th, 7th and 10th digits, so partial input never
                    // ends with a separator: 1234 becomes 123.4, and 12345678901 becomes
                    // 123.456.789-01.
                    3, 6 -> append('.')
                    9 -> append('-')
                }
                append(digit)
            }
        }
    }

    /**
     * Each call makes a new watcher.
     */
    fun textWatcher(): TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            val formatted = format(s)
            // Replacing the text calls this again, with text already formatted: that call changes nothing.
            if (formatted != s.toString()) s.replace(0, s.length, formatted)
        }
    }
}
