/*
 * Maps stored integer codes to monitor event kinds such as surgery start, surgery end and death.
 */
package vet.inpulse.coremonitor.model

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue

enum class MonitorEventType(val dbValue: Int) {
    @JsonEnumDefaultValue
    UNKNOWN(0),
    CUSTOM(1),
    SURGERY_START(2),
    SURGERY_END(3),
    DEATH(4);

    companion object {
        /**
         * Null or unmatched codes fall back to UNKNOWN (0).
         */
        @JvmStatic
        fun parse(dbValue: Int?): MonitorEventType =
            entries.firstOrNull { it.dbValue == dbValue } ?: UNKNOWN
    }
}
