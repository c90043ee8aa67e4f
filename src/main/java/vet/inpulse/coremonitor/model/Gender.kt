/*
 * Maps stored integer codes to sex constants; parse returns UNKNOWN for null or unmatched codes,
 * such as 5.
 */
package vet.inpulse.coremonitor.model

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue

enum class Gender(val dbValue: Int) {
    @JsonEnumDefaultValue
    UNKNOWN(0),
    MALE(1),
    FEMALE(2);

    companion object {
        @JvmStatic
        fun parse(dbValue: Int?): Gender =
            entries.firstOrNull { it.dbValue == dbValue } ?: UNKNOWN
    }
}
