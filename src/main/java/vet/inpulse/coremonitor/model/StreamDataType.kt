/*
 * Enumerates stream data types, each with a stored code, a path string and a header type id, and
 * looks them up by code or by path.
 */
package vet.inpulse.coremonitor.model

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue

import kotlin.jvm.JvmStatic

enum class StreamDataType(val dbValue: Int, val path: String, val headerTypeId: Int) {
    @JsonEnumDefaultValue
    UNKNOWN(0, "", -1),

    ECG_STREAM(1,"ecg", 1827039),
    ECG_PULSE_STREAM(2,"ecg-pulse", 2982790),
    NIBP_STREAM(3,"nibp", 3873092),
    PPG_STREAM(4,"ppg", 4987230),
    PPG_PULSE_STREAM(5,"ppg-pulse", 5826102),
    SPO2_STREAM(6,"spo2", 6923810),
    TEMP_STREAM(7,"temp", 7928380);

    companion object {
        @JvmStatic
        fun parse(dbValue: Int?) = values().find {
            it.dbValue == dbValue
        } ?: UNKNOWN

        @JvmStatic
        fun parse(path: String) = values().find {
            it.path == path
        } ?: UNKNOWN
    }
}
