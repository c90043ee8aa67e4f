/*
 * Maps stored integer codes to drug concentration units, each with the text shown beside an
 * amount.
 */
package vet.inpulse.coremonitor.model

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue

enum class LegacyDrugConcentrationUnit(val readableUnit: String, val dbValue: Int) {
    @JsonEnumDefaultValue
    UNKNOWN("?", 0),
    NONE("", 1),
    UG("μg", 2),
    MG("mg", 3),
    G("g", 4),
    UL("μL", 5),
    ML("mL", 6),
    L("L", 7);

    companion object {
        /**
         * Null or unmatched codes, such as 8, return UNKNOWN, which displays as "?".
         */
        @JvmStatic
        fun parse(dbValue: Int?): LegacyDrugConcentrationUnit =
            entries.firstOrNull { it.dbValue == dbValue } ?: UNKNOWN
    }
}
