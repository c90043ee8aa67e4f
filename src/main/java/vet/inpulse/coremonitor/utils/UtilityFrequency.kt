/*
 * Mains frequencies; parseValue maps 50 or 60 to a real entry, and anything else, null included,
 * to UNKNOWN.
 */
package vet.inpulse.coremonitor.utils

enum class UtilityFrequency(val value: Int) {
    UNKNOWN(60), _50Hz(50), _60Hz(60);

    companion object {
        fun parseValue(value: Int?) = UtilityFrequency.values()
            .filterNot { it == UNKNOWN }
            .firstOrNull { it.value == value } ?: UNKNOWN
    }
}
