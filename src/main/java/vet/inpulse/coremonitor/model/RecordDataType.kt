/*
 * Enumerates record data types with the integer code stored for each.
 */
package vet.inpulse.coremonitor.model

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue

import kotlin.jvm.JvmStatic

enum class RecordDataType(val dbValue: Int) {
    @JsonEnumDefaultValue
    UNKNOWN(0),
    HRV(1),
    PPG_PULSE(2),
    SPO2(3),
    NIBP_RESULT(4),
    TEMP_ELEMENT(5),
    MONITOR_EVENT(6),
    DRUG_INFUSION(7);

    companion object {
        @JvmStatic
        fun parse(dbValue: Int?) = values().find {
            it.dbValue == dbValue
        } ?: UNKNOWN
    }
}
