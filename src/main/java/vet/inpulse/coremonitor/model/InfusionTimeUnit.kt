/*
 * Pairs each infusion time unit with a display suffix and a stored integer code.
 */
package vet.inpulse.coremonitor.model

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue

enum class InfusionTimeUnit(val unitString: String, val dbValue: Int) {
    @JsonEnumDefaultValue
    HOURS("h", 1),
    MINUTES("min", 2);

    companion object {
        /**
         * With no UNKNOWN constant, null or unmatched codes become HOURS.
         */
        @JvmStatic
        fun parse(dbValue: Int?): InfusionTimeUnit =
            entries.firstOrNull { it.dbValue == dbValue } ?: HOURS
    }
}
