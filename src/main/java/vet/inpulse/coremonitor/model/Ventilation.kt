/*
 * Enumerates ventilation modes with their stored integer codes.
 */
package vet.inpulse.coremonitor.model

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue

import kotlin.jvm.JvmStatic

enum class Ventilation(val dbValue: Int) {
    @JsonEnumDefaultValue
    UNKNOWN(0),
    SPONTANEOUS(1),
    ASSISTED(2),
    CONTROLLED(3);

    companion object {
        @JvmStatic
        fun parse(dbValue: Int?) = Ventilation.values().find {
            it.dbValue == dbValue
        } ?: UNKNOWN
    }
}
