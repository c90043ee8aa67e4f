/*
 * Converts stored integer codes into hydration states, from NORMAL (1) up to SEVERELY_DEHYDRATED
 * (3).
 */
package vet.inpulse.coremonitor.model

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue

enum class Hydration(val dbValue: Int) {
    @JsonEnumDefaultValue
    UNKNOWN(0),
    NORMAL(1),
    DEHYDRATED(2),
    SEVERELY_DEHYDRATED(3);
    companion object {
        /**
         * Null or unmatched codes, such as 4, yield UNKNOWN.
         */
        @JvmStatic
        fun parse(dbValue: Int?): Hydration =
            entries.firstOrNull { it.dbValue == dbValue } ?: UNKNOWN
    }
}
