/*
 * Maps patient behaviour states to integer database codes and back, with UNKNOWN as the JSON
 * fallback.
 */
package vet.inpulse.coremonitor.model

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue

enum class PatientState(val dbValue: Int) {

    @JsonEnumDefaultValue
    UNKNOWN(0),
    DEPRESSED(1),
    CALM(2),
    ALERT(3),
    AGITATED(4),
    AGGRESSIVE(5),
    EXCITED(6);

    companion object {
        @JvmStatic
        fun parse(dbValue: Int?): PatientState {
            // Null, or a code outside 0 to 6, yields UNKNOWN.
            for (state in values()) {
                if (dbValue != null && state.dbValue == dbValue) {
                    return state
                }
            }
            return UNKNOWN
        }
    }
}
