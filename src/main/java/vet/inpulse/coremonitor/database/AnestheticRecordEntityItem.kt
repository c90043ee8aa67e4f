package vet.inpulse.coremonitor.database

import java.util.UUID

/**
 * A projected row combining anesthetic record data with related patient and breed details.
 */
data class AnestheticRecordEntityItem(
    // --- Record fields ---

    /** The readable reference code of the record. */
    val refCode: String?,

    /** The unique identifier of the anesthetic record. */
    val id: UUID,

    /** The record start time. */
    val recordStart: Long,

    /** The establishment ID this record belongs to. */
    val establishmentId: UUID?,

    /** The organization ID of the record. */
    val recordOrgId: UUID?,

    // --- Patient fields ---

    /** Unique identifier of the patient. */
    val patientId: UUID?,

    /** Name of the patient. */
    val patientName: String?,

    /** Name of the patient's owner. */
    val ownerName: String?,

    /** Organization ID of the patient, if available. */
    val orgId: UUID?,

    /** Species ID associated with the patient. */
    val speciesId: Int?,

    // --- Breed fields ---

    /** Breed ID of the patient. */
    val breedId: Int?,

    /** Portuguese name of the breed. */
    val breedPt: String?,

    /** English name of the breed. */
    val breedEn: String?,

    /** Spanish name of the breed. */
    val breedEs: String?,

    /** Breed variants of the patient. */
    val breedVariants: String?,
) {
    /**
     * Replaces the generated data-class toString with one field per line; equals, hashCode and
     * copy stay generated. Every field is printed, so patientName and ownerName appear in any log
     * that prints this item. A null field prints as the word "null".
     */
    override fun toString(): String {
        // trimMargin strips everything up to and including each leading "|" and drops the blank
        // first and last lines, so the output starts at "AnestheticRecordEntityItem [" and fields
        // are indented by exactly two spaces.
        return """
              |AnestheticRecordEntityItem [
              |  refCode: $refCode
              |  id: $id
              |  recordStart: $recordStart
              |  establishmentId: $establishmentId
              |  recordOrgId: $recordOrgId
              |  patientId: $patientId
              |  patientName: $patientName
              |  ownerName: $ownerName
              |  orgId: $orgId
              |  speciesId: $speciesId
              |  breedId: $breedId
              |  breedPt: $breedPt
              |  breedEn: $breedEn
              |  breedEs: $breedEs
              |  breedVariants: $breedVariants
              |]
            """.trimMargin()
    }
}
