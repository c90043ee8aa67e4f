package vet.inpulse.coremonitor.repository.internationalization

import vet.inpulse.coremonitor.model.ASA
import vet.inpulse.coremonitor.model.Gender
import vet.inpulse.coremonitor.model.Hydration
import vet.inpulse.coremonitor.model.Pain
import vet.inpulse.coremonitor.model.PatientState
import vet.inpulse.coremonitor.model.Ventilation

/**
 * One implementation per language; ASA labels come built in, and the other enum types are
 * translated by each language, which also decides what null input gives.
 */
interface InternationalizedEnums {
    // ASA classes are written the same in every language; only "unknown" is translated
    fun asaClassification(asa: ASA?): String =
        when (asa) {
            ASA.I -> "I"
            ASA.II -> "II"
            ASA.III -> "III"
            ASA.IV -> "IV"
            ASA.V -> "V"
            // Only UNKNOWN depends on the language, so it resolves through get; a missing
            // classification reads the same.
            ASA.UNKNOWN, null -> get(CommonStrings.UNKNOWN)
        }

    fun gender(gender: Gender?): String

    operator fun get(key: CommonStrings): String

    fun hydration(hydration: Hydration?): String

    fun pain(pain: Pain?): String

    fun patientState(state: PatientState?): String

    fun ventilation(ventilation: Ventilation?): String
}
