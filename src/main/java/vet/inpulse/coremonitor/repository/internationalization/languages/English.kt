/*
 * Supplies the English text for patient-record enum values and for every CommonStrings label,
 * through the InternationalizedEnums interface. Each enum method maps its known values to a fixed
 * English word and sends everything else, null included, through get(UNKNOWN), so the fallback
 * text is defined once. asaClassification is inherited from the interface, so ASA numerals need no
 * entry here.
 */
package vet.inpulse.coremonitor.repository.internationalization.languages

import vet.inpulse.coremonitor.model.Gender
import vet.inpulse.coremonitor.model.Hydration
import vet.inpulse.coremonitor.model.Pain
import vet.inpulse.coremonitor.model.PatientState
import vet.inpulse.coremonitor.model.Ventilation
import vet.inpulse.coremonitor.repository.internationalization.CommonStrings
import vet.inpulse.coremonitor.repository.internationalization.CommonStrings.*
import vet.inpulse.coremonitor.repository.internationalization.InternationalizedEnums

/**
 * A stateless singleton, so every caller shares this one instance and the results never vary
 * between calls.
 */
object English : InternationalizedEnums {
    /**
     * The else branch catches null and any Ventilation value not named below, and each of these
     * returns the text of get(UNKNOWN), which is "unknown".
     */
    override fun ventilation(ventilation: Ventilation?): String =
        when (ventilation) {
            Ventilation.CONTROLLED -> "Controlled"
            Ventilation.ASSISTED -> "Assisted"
            Ventilation.SPONTANEOUS -> "Spontaneous"
            else -> get(CommonStrings.UNKNOWN)
        }

    override fun patientState(state: PatientState?): String {
        return when (state) {
            PatientState.DEPRESSED -> "Depressed"
            PatientState.CALM -> "Calm"
            PatientState.ALERT -> "Alert"
            PatientState.AGITATED -> "Agitated"
            PatientState.AGGRESSIVE -> "Aggressive"
            PatientState.EXCITED -> "Excited"
            // This branch returns the same "unknown" text as the else branch, which handles null.
            PatientState.UNKNOWN -> get(CommonStrings.UNKNOWN)
            else -> get(CommonStrings.UNKNOWN)
        }
    }

    override fun pain(pain: Pain?): String =
        when (pain) {
            Pain.NO_PAIN -> "No Pain"
            Pain.MILD_PAIN -> "Mild Pain"
            // Unlike the two labels above it, this label and the next omit the word "Pain".
            Pain.MODERATE_PAIN -> "Moderate"
            Pain.SEVERE_PAIN -> "Severe"
            else -> get(CommonStrings.UNKNOWN)
        }

    override fun hydration(hydration: Hydration?): String =
        when (hydration) {
            Hydration.NORMAL -> "Normal"
            Hydration.DEHYDRATED -> "Dehydrated"
            // This is the same text that pain gives for SEVERE_PAIN.
            Hydration.SEVERELY_DEHYDRATED -> "Severe"
            else -> get(CommonStrings.UNKNOWN)
        }

    override fun gender(gender: Gender?): String =
        when (gender) {
            Gender.MALE -> "Male"
            Gender.FEMALE -> "Female"
            else -> get(CommonStrings.UNKNOWN)
        }

    /**
     * The when has no else, so it must name every CommonStrings constant, and adding a constant to
     * that enum will not compile until it gets an English label here.
     */
    override fun get(key: CommonStrings): String =
        when (key) {
            IDENTIFICATION -> "Identification"
            PRE_EVAL -> "Pre-anesthetic Evaluation"
            PROTOCOL -> "Protocol"
            POST_PROCEDURE -> "Post Procedure"
            RESPONSIBLE -> "Responsible"
            PATIENT -> "Patient"
            OWNER -> "Owner"
            SURGEON -> "Surgeon"
            AUXILIARS -> "Auxiliar(s)"
            PROCEDURE -> "Procedure"
            CLASSIFICATION_ASA -> "ASA"
            STATE -> "State"
            PAIN -> "Pain"
            TEMPERATURE -> "Temperature"
            CARDIAC_FREQUENCY -> "CF"
            RESPIRATORY_FREQUENCY -> "RF"
            FASTING -> "Fasting"
            HYDRATION -> "Hydration"
            // The key name and its English text differ; the text on the right is what callers
            // receive.
            TPC -> "CRT"
            DRUGS_IN_COURSE -> "Drugs in course"
            EXAMS -> "Exams"
            ANESTHESIA_START -> "Anesthesia start"
            ANESTHESIA_END -> "Anesthesia end"
            VENTILATION -> "Ventilation"
            MPA -> "Pre-Med"
            INDUCTION -> "Induction"
            REGIONAL_BLOCK -> "Regional Block"
            COMMENTS -> "Comments"
            DRUGS -> "Drugs"
            AND -> "and"
            HOURS -> "hours"
            TITLE_RESULTS -> "Results"
            NIBP_TITLE -> "Blood Pressure Report"
            NIBP_SUBTITLE -> "Measurement Method: High Definition Oscillometry"
            GENERATED_IN -> "Generated in"
            YEAR -> "year"
            YEARS -> "years"
            MONTH -> "month"
            MONTHS -> "months"
            // Every fallback in this object and the ASA default in InternationalizedEnums return
            // this text, so changing it changes all of them.
            UNKNOWN -> "unknown"
            HR -> "HR"
            SPO2 -> "Spo2"
            P_SYS -> "Systolic P"
            P_MEAN -> "Mean P"
            P_DIA -> "Diastolic P"
            INCIDENTS -> "Incidents"
            SYSTOLIC -> "Systolic"
            DIASTOLIC -> "Diastolic"
            MEAN -> "Mean"
            ARTERIAL_PRESSURE -> "Arterial Pressure"
            OSCILLOMETRIC_CURVE -> "Oscillometric Curve"
            CONCLUSIONS -> "Conclusions"
            MEASUREMENT -> "Measurement"
            SYSTOLIC_PRESSURE -> "Systolic Pressure"
            DIASTOLIC_PRESSURE -> "Diastolic Pressure"
            MEAN_PRESSURE -> "Mean Pressure"
        }
}
