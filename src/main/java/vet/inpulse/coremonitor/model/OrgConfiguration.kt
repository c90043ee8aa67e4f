/*
 * Lists organization configuration keys, each with a default value kept as a string.
 */
package vet.inpulse.coremonitor.model

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue

import java.util.Locale

enum class OrgConfiguration(val defaultValue: String) {

    @JsonEnumDefaultValue
    UNKNOWN(""),
    SAVE_RAW_ECG("false"),
    SAVE_RAW_PPG("false"),
    ACQUISITION_SIMULATION_MODE("false");

    companion object {
        @JvmStatic
        fun parse(str: String): OrgConfiguration {
            // Matching ignores case, and any name without a matching constant yields UNKNOWN
            // instead of throwing.
            return try {
                valueOf(str.uppercase(Locale.ROOT))
            } catch (ex: IllegalArgumentException) {
                UNKNOWN
            }
        }
    }
}
