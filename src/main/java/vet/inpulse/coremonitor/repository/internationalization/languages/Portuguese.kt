/*
 * Maps report labels and model enum values to Portuguese text for the coremonitor reports,
 * implementing InternationalizedEnums as a stateless singleton. Callers pass a CommonStrings key
 * to get, or a possibly null Gender, PatientState, Pain, Hydration, Ventilation or ASA value to
 * the matching helper. Every enum helper routes null or unmatched values through
 * get(CommonStrings.UNKNOWN), so the fallback text lives in one place.
 */
package vet.inpulse.coremonitor.repository.internationalization.languages

import vet.inpulse.coremonitor.model.ASA
import vet.inpulse.coremonitor.model.Gender
import vet.inpulse.coremonitor.model.Hydration
import vet.inpulse.coremonitor.model.Pain
import vet.inpulse.coremonitor.model.PatientState
import vet.inpulse.coremonitor.model.Ventilation
import vet.inpulse.coremonitor.repository.internationalization.CommonStrings
import vet.inpulse.coremonitor.repository.internationalization.InternationalizedEnums

object Portuguese : InternationalizedEnums {
    /**
     * The when has no else branch, so the compiler requires a branch for every CommonStrings key.
     * Adding a key to CommonStrings stops this object compiling until its Portuguese text is added
     * here.
     */
    override fun get(key: CommonStrings): String {
        return when (key) {
            CommonStrings.IDENTIFICATION -> "Identificação"
            CommonStrings.PRE_EVAL -> "Avaliação Pré-Anestésica"
            CommonStrings.PROTOCOL -> "Protocolo"
            CommonStrings.POST_PROCEDURE -> "Pós Operatório"

            // Ficha de Identificação
            CommonStrings.RESPONSIBLE -> "Responsável"
            CommonStrings.PATIENT -> "Paciente"
            CommonStrings.OWNER -> "Proprietário"
            CommonStrings.SURGEON -> "Cirurgião"
            CommonStrings.AUXILIARS -> "Auxiliar(es)"
            CommonStrings.PROCEDURE -> "Procedimento"

            // Ficha ASA
            CommonStrings.CLASSIFICATION_ASA -> "ASA"

            // Ficha de Avaliação Pré Anestésica
            CommonStrings.STATE -> "Estado"
            CommonStrings.PAIN -> "Dor"
            CommonStrings.TEMPERATURE -> "Temperatura"
            // The heart-rate abbreviation "FC" is also returned for HR further down, so both keys
            // render identically in Portuguese output.
            CommonStrings.CARDIAC_FREQUENCY -> "FC"
            CommonStrings.RESPIRATORY_FREQUENCY -> "FR"
            CommonStrings.FASTING -> "Jejum"
            CommonStrings.HYDRATION -> "Hidratação"
            CommonStrings.TPC -> "TPC"
            CommonStrings.DRUGS_IN_COURSE -> "Medicamentos em curso"
            CommonStrings.EXAMS -> "Exames"
            CommonStrings.ANESTHESIA_START -> "Início da anestesia"
            CommonStrings.ANESTHESIA_END -> "Fim da anestesia"
            CommonStrings.VENTILATION -> "Ventilação"
            CommonStrings.MPA -> "MPA"
            CommonStrings.INDUCTION -> "Indução"
            CommonStrings.REGIONAL_BLOCK -> "Bloqueio Regional"
            CommonStrings.COMMENTS -> "Comentários"

            CommonStrings.DRUGS -> "Medicamentos"
            CommonStrings.AND -> "e"
            CommonStrings.HOURS -> "horas"
            CommonStrings.TITLE_RESULTS -> "RESULTADOS"
            // This gives the same text as CARDIAC_FREQUENCY, so changing one without the other
            // makes the two labels differ.
            CommonStrings.HR -> "FC"
            CommonStrings.NIBP_TITLE -> "Laudo de Pressão Arterial"
            CommonStrings.NIBP_SUBTITLE -> "Método de aferição: Oscilometria de Alta Definição"
            CommonStrings.GENERATED_IN -> "Gerado em"
            CommonStrings.YEAR -> "ano"
            CommonStrings.YEARS -> "anos"
            CommonStrings.MONTH -> "mês"
            CommonStrings.MONTHS -> "meses"
            // The helpers below return this value for null or unlisted enum values, so editing it
            // changes all of those fallbacks at once.
            CommonStrings.UNKNOWN -> "desconhecido"
            CommonStrings.SPO2 -> "Spo2"
            CommonStrings.P_SYS -> "P sistólica"
            CommonStrings.P_MEAN -> "P média"
            CommonStrings.P_DIA -> "P diastólica"
            CommonStrings.INCIDENTS -> "Intercorrências"
            CommonStrings.SYSTOLIC -> "Sistólica"
            CommonStrings.DIASTOLIC -> "Diastólica"
            CommonStrings.MEAN -> "Média"
            CommonStrings.ARTERIAL_PRESSURE -> "Pressão Arterial"
            CommonStrings.OSCILLOMETRIC_CURVE -> "Curva Oscilométrica"
            CommonStrings.CONCLUSIONS -> "Conclusões"
            CommonStrings.MEASUREMENT -> "Aferição"
            CommonStrings.SYSTOLIC_PRESSURE -> "Pressão Sistólica"
            CommonStrings.DIASTOLIC_PRESSURE -> "Pressão Diastólica"
            CommonStrings.MEAN_PRESSURE -> "Pressão Média"
        }
    }

    /**
     * Only MALE and FEMALE get their own text. A null gender reaches the else branch, which
     * returns get(CommonStrings.UNKNOWN), that is "desconhecido".
     */
    override fun gender(gender: Gender?) = when (gender) {
        Gender.MALE -> "Macho"
        Gender.FEMALE -> "Fêmea"
        else -> get(CommonStrings.UNKNOWN)
    }

    /**
     * Each listed state has a fixed adjective. For example, passing null yields "desconhecido"
     * through the else branch.
     */
    override fun patientState(state: PatientState?) = when (state) {
        PatientState.DEPRESSED -> "Depressivo"
        PatientState.CALM -> "Calmo"
        PatientState.ALERT -> "Alerta"
        PatientState.AGITATED -> "Agitado"
        PatientState.AGGRESSIVE -> "Agressivo"
        PatientState.EXCITED -> "Excitado"
        else -> get(CommonStrings.UNKNOWN)
    }

    /**
     * The three graded levels map to bare intensity adjectives such as "Leve", so they likely read
     * as values next to a "Dor" label. NO_PAIN is spelled out as a full phrase.
     */
    override fun pain(pain: Pain?) = when (pain) {
        Pain.NO_PAIN -> "Sem dor"
        Pain.MILD_PAIN -> "Leve"
        Pain.MODERATE_PAIN -> "Moderada"
        Pain.SEVERE_PAIN -> "Intensa"
        else -> get(CommonStrings.UNKNOWN)
    }

    /**
     * SEVERELY_DEHYDRATED maps to the single word "Severa" instead of a phrase built from
     * "Desidratado". Null falls back to the UNKNOWN text.
     */
    override fun hydration(hydration: Hydration?) = when (hydration) {
        Hydration.NORMAL -> "Normal"
        Hydration.DEHYDRATED -> "Desidratado"
        Hydration.SEVERELY_DEHYDRATED -> "Severa"
        else -> get(CommonStrings.UNKNOWN)
    }

    /**
     * Uses a block body with an explicit String return type, but resolves like the other helpers:
     * three named modes, with null going to the UNKNOWN text.
     */
    override fun ventilation(ventilation: Ventilation?) : String {
        return when (ventilation) {
            Ventilation.SPONTANEOUS -> "Espontânea"
            Ventilation.ASSISTED -> "Assistida"
            Ventilation.CONTROLLED -> "Controlada"
            else -> get(CommonStrings.UNKNOWN)
        }
    }

    override fun asaClassification(asa: ASA?): String {
        // The interface's default builds the ASA text, reading UNKNOWN from these Portuguese
        // strings rather than hard-coding it here.
        return super.asaClassification(asa)
    }
}
