/*
 * Maps pain levels to integer database codes and back.
 */
package vet.inpulse.coremonitor.model

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue

enum class Pain (val dbValue: Int) {

    @JsonEnumDefaultValue
    UNKNOWN(dbValue = 0),
    NO_PAIN(dbValue = 1),
    MILD_PAIN(dbValue = 2),
    MODERATE_PAIN(dbValue = 3),
    SEVERE_PAIN(dbValue = 4);

    companion object {
        @JvmStatic
        fun parse(dbValue: Int?): Pain {
            // Scans the constants in order; null, or an unmatched code such as 7, yields UNKNOWN.
            for (pain in values()) {
                if (dbValue != null && pain.dbValue == dbValue) {
                    return pain
                }
            }
            return UNKNOWN
        }
    }
}
