/*
 * Enumerates record kinds with their stored integer codes.
 */
package vet.inpulse.coremonitor.model

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue

import kotlin.jvm.JvmStatic

enum class RecordType(val dbValue: Int) {
    @JsonEnumDefaultValue
    UNKNOWN(0),
    ANESTHETIC_RECORD(1),
    NIBP_RECORD(2);

    companion object {
        @JvmStatic
        fun parse(dbValue: Int?) = values().find {
            it.dbValue == dbValue
        } ?: UNKNOWN
    }
}
