/*
 * Holds one anesthetic record as an immutable value in which only id is required and every other
 * field may be null. The nested Adapter bundles the column converters that map the UUID fields to
 * String and the model-typed fields to Long. toString renders every field, one per line.
 */
package vet.inpulse.coremonitor.database

import com.squareup.sqldelight.ColumnAdapter
import java.util.UUID
import vet.inpulse.coremonitor.model.ASA
import vet.inpulse.coremonitor.model.Hydration
import vet.inpulse.coremonitor.model.Pain
import vet.inpulse.coremonitor.model.PatientState
import vet.inpulse.coremonitor.model.Ventilation

/**
 * Being a data class, equals, hashCode and copy are derived from all twenty-four constructor
 * properties, so two records with the same id but any differing field are unequal.
 */
data class AnestheticRecordEntity (
    val id: UUID,
    val anesthesiaEnd: Long?,
    val anestheticInductionMedication: String?,
    val asaClassification: ASA?,
    val auxiliary1Id: UUID?,
    val auxiliary2Id: UUID?,
    val cardiacFrequency: Int?,
    val crt: Float?,
    val hoursInFasting: Int?,
    val hydrationLevel: Hydration?,
    val painScale: Pain?,
    val postAnestheticComments: String?,
    val postAnestheticMedication: String?,
    val preEvalDrugs: String?,
    val preEvalExams: String?,
    val preanestheticMedication: String?,
    val procedureDescription: String?,
    val refCode: String?,
    val regionalBlock: String?,
    val respiratoryFrequency: Int?,
    val state: PatientState?,
    val surgeonId: UUID?,
    val temperature: Float?,
    val ventilation: Ventilation?
) {
    /**
     * trimMargin drops the blank first and last lines and strips everything up to each line's
     * leading '|'. The output therefore starts at "AnestheticRecordEntity [" with fields indented
     * two spaces. A null field prints as the text null, e.g. "anesthesiaEnd: null".
     */
    override fun toString(): String = """
  |AnestheticRecordEntity [
  |  id: ${id}
  |  anesthesiaEnd: ${anesthesiaEnd}
  |  anestheticInductionMedication: ${anestheticInductionMedication}
  |  asaClassification: ${asaClassification}
  |  auxiliary1Id: ${auxiliary1Id}
  |  auxiliary2Id: ${auxiliary2Id}
  |  cardiacFrequency: ${cardiacFrequency}
  |  crt: ${crt}
  |  hoursInFasting: ${hoursInFasting}
  |  hydrationLevel: ${hydrationLevel}
  |  painScale: ${painScale}
  |  postAnestheticComments: ${postAnestheticComments}
  |  postAnestheticMedication: ${postAnestheticMedication}
  |  preEvalDrugs: ${preEvalDrugs}
  |  preEvalExams: ${preEvalExams}
  |  preanestheticMedication: ${preanestheticMedication}
  |  procedureDescription: ${procedureDescription}
  |  refCode: ${refCode}
  |  regionalBlock: ${regionalBlock}
  |  respiratoryFrequency: ${respiratoryFrequency}
  |  state: ${state}
  |  surgeonId: ${surgeonId}
  |  temperature: ${temperature}
  |  ventilation: ${ventilation}
  |]
  """.trimMargin()

    /**
     * Holds one converter per field whose Kotlin type is not stored as is: the four UUID fields
     * map to String and the five model-typed fields to Long. Fields typed Long, String, Int or
     * Float have no entry here.
     */
    class Adapter(
        val idAdapter: ColumnAdapter<UUID, String>,
        val asaClassificationAdapter: ColumnAdapter<ASA, Long>,
        val auxiliary1IdAdapter: ColumnAdapter<UUID, String>,
        val auxiliary2IdAdapter: ColumnAdapter<UUID, String>,
        val hydrationLevelAdapter: ColumnAdapter<Hydration, Long>,
        val painScaleAdapter: ColumnAdapter<Pain, Long>,
        val stateAdapter: ColumnAdapter<PatientState, Long>,
        val surgeonIdAdapter: ColumnAdapter<UUID, String>,
        val ventilationAdapter: ColumnAdapter<Ventilation, Long>
    )
}
