/*
 * Supplies Spanish display text for report labels and for patient-assessment enums by mapping each
 * key or enum value to a fixed string. The shared get method handles generic labels. Each typed
 * method maps one enum, and sends both its UNKNOWN value and a null argument back through
 * get(CommonStrings.UNKNOWN), so all of them share one wording for "unknown". No state is kept, so
 * the methods can be called in any order. Every when here is an exhaustive expression with no else
 * branch, so adding a value to any of these types stops compilation until a Spanish string is
 * added here.
 */
package vet.inpulse.coremonitor.repository.internationalization.languages

import vet.inpulse.coremonitor.model.Gender
import vet.inpulse.coremonitor.model.Hydration
import vet.inpulse.coremonitor.model.Pain
import vet.inpulse.coremonitor.model.PatientState
import vet.inpulse.coremonitor.model.Ventilation
import vet.inpulse.coremonitor.repository.internationalization.CommonStrings
import vet.inpulse.coremonitor.repository.internationalization.InternationalizedEnums

/**
 * Being a Kotlin object, one shared instance serves every caller, and because it holds no fields
 * its results depend only on the argument passed.
 */
object Spanish: InternationalizedEnums {
    /**
     * Returns a branch per key with no fallback. Several keys share text: CARDIAC_FREQUENCY and HR
     * both give "FC", and CLASSIFICATION_ASA and MPA return their abbreviations unchanged. So a
     * returned string cannot be mapped back to a single key.
     */
    override fun get(key: CommonStrings): String = when (key) {
        CommonStrings.IDENTIFICATION -> "Identificación"
        CommonStrings.PRE_EVAL -> "Evaluación Preanestésica"
        CommonStrings.PROTOCOL -> "Protocolo"
        CommonStrings.POST_PROCEDURE -> "Postoperatorio"
        CommonStrings.RESPONSIBLE -> "Responsable"
        CommonStrings.PATIENT -> "Paciente"
        CommonStrings.OWNER -> "Dueño"
        CommonStrings.SURGEON -> "Cirujano"
        CommonStrings.AUXILIARS -> "Asistentes"
        CommonStrings.PROCEDURE -> "Procedimiento"
        CommonStrings.CLASSIFICATION_ASA -> "ASA"
        CommonStrings.STATE -> "Estado"
        CommonStrings.PAIN -> "Dolor"
        CommonStrings.TEMPERATURE -> "Temperatura"
        CommonStrings.CARDIAC_FREQUENCY -> "FC"
        CommonStrings.RESPIRATORY_FREQUENCY -> "FR"
        CommonStrings.FASTING -> "Ayuno"
        CommonStrings.HYDRATION -> "Hidratación"
        CommonStrings.TPC -> "TLC"
        CommonStrings.DRUGS_IN_COURSE -> "Medicamentos en uso"
        CommonStrings.EXAMS -> "Exámenes"
        CommonStrings.ANESTHESIA_START -> "Inicio de la anestesia"
        CommonStrings.ANESTHESIA_END -> "Fin de la anestesia"
        CommonStrings.VENTILATION -> "Ventilación"
        CommonStrings.MPA -> "MPA"
        CommonStrings.INDUCTION -> "Inducción"
        CommonStrings.REGIONAL_BLOCK -> "Bloque regional"
        CommonStrings.COMMENTS -> "Comentarios"
        CommonStrings.DRUGS -> "Medicamentos"
        CommonStrings.AND -> "y"
        CommonStrings.HOURS -> "horas"
        CommonStrings.TITLE_RESULTS -> "RESULTADOS"
        CommonStrings.NIBP_TITLE -> "Informe de presión arterial"
        CommonStrings.NIBP_SUBTITLE -> "Método de medida: Oscilometría de alta definición"
        CommonStrings.GENERATED_IN -> "Generado el"
        CommonStrings.HR -> "FC"
        CommonStrings.SPO2 -> "Spo2"
        CommonStrings.P_SYS -> "P sistólica"
        CommonStrings.P_MEAN -> "P media"
        CommonStrings.P_DIA -> "P diastólica"
        CommonStrings.INCIDENTS -> "Incidentes"
        CommonStrings.SYSTOLIC -> "Sistólica"
        CommonStrings.DIASTOLIC -> "Diastólica"
        CommonStrings.MEAN -> "Media"
        CommonStrings.ARTERIAL_PRESSURE -> "Presión Arterial"
        CommonStrings.OSCILLOMETRIC_CURVE -> "Curva Oscilométrica"
        CommonStrings.CONCLUSIONS -> "Conclusiones"
        CommonStrings.MEASUREMENT -> "Medición"
        CommonStrings.SYSTOLIC_PRESSURE -> "Presión sistólica"
        CommonStrings.DIASTOLIC_PRESSURE -> "Presión diastólica"
        CommonStrings.MEAN_PRESSURE -> "Presión media"
        CommonStrings.YEAR -> "año"
        CommonStrings.YEARS -> "años"
        CommonStrings.MONTH -> "mes"
        CommonStrings.MONTHS -> "meses"
        CommonStrings.UNKNOWN -> "desconocido"
    }

    /**
     * Accepts null so callers can pass fields that were never filled in. For example, gender(null)
     * and gender(Gender.UNKNOWN) both return "desconocido" through get.
     */
    override fun gender(gender: Gender?): String = when (gender) {
        Gender.MALE -> "Macho"
        Gender.FEMALE -> "Hembra"
        Gender.UNKNOWN, null -> get(CommonStrings.UNKNOWN)
    }

    /**
     * Follows the same pattern as gender: three known states map to fixed words, and UNKNOWN or
     * null fall back to the shared unknown label.
     */
    override fun hydration(hydration: Hydration?): String = when (hydration) {
        Hydration.NORMAL -> "Normal"
        Hydration.DEHYDRATED -> "Deshidratado"
        Hydration.SEVERELY_DEHYDRATED -> "Grave"
        Hydration.UNKNOWN, null -> get(CommonStrings.UNKNOWN)
    }

    /**
     * The four pain levels map to four distinct words, while a missing or UNKNOWN value reuses the
     * shared unknown label.
     */
    override fun pain(pain: Pain?): String = when (pain) {
        Pain.NO_PAIN -> "Sin dolor"
        Pain.MILD_PAIN -> "Leve"
        Pain.MODERATE_PAIN -> "Moderado"
        Pain.SEVERE_PAIN -> "Intenso"
        Pain.UNKNOWN, null -> get(CommonStrings.UNKNOWN)
    }

    /**
     * Covers six behavioural states plus the UNKNOWN/null fallback. Each state maps to its own
     * word.
     */
    override fun patientState(state: PatientState?): String = when (state) {
        PatientState.DEPRESSED -> "Depresivo"
        PatientState.CALM -> "Tranquilo"
        PatientState.ALERT -> "Alerta"
        PatientState.AGITATED -> "Agitado"
        PatientState.AGGRESSIVE -> "Agresivo"
        PatientState.EXCITED -> "Emocionado"
        PatientState.UNKNOWN, null -> get(CommonStrings.UNKNOWN)
    }

    /**
     * The unknown wording comes from get, so changing the UNKNOWN entry there also changes the
     * text here and in the other enum methods.
     */
    override fun ventilation(ventilation: Ventilation?): String = when (ventilation) {
        Ventilation.SPONTANEOUS -> "Espontáneo"
        Ventilation.ASSISTED -> "Asistido"
        Ventilation.CONTROLLED -> "Controlada"
        Ventilation.UNKNOWN, null -> get(CommonStrings.UNKNOWN)
    }
}
