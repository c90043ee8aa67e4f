/*
 * Holds one patient row as an immutable value, together with a multi-line text form and the column
 * adapters that map its UUID and Gender fields to stored column types.
 */
package vet.inpulse.coremonitor.database

import com.squareup.sqldelight.ColumnAdapter

import java.util.UUID

import vet.inpulse.coremonitor.model.Gender

data class PatientEntity(
    val id: UUID,
    val name: String,
    val ownerName: String?,
    val gender: Gender?,
    val speciesId: Int?,
    val breedId: Int?,
    val birthDate: Long?,
    val weight: Float?,
    val orgId: UUID?,
    val lastModified: Long,
    val deleted: Boolean
) {
    /**
     * trimMargin strips each line up to and including its leading '|', so every property prints on
     * its own indented line, and null fields print as null.
     */
    override fun toString(): String = """
  |PatientEntity [
  |  id: $id
  |  name: $name
  |  ownerName: $ownerName
  |  gender: $gender
  |  speciesId: $speciesId
  |  breedId: $breedId
  |  birthDate: $birthDate
  |  weight: $weight
  |  orgId: $orgId
  |  lastModified: $lastModified
  |  deleted: $deleted
  |]
  """.trimMargin()

    /**
     * Groups the SQLDelight converters: id and orgId are stored as String, gender as Long.
     */
    class Adapter(
        val idAdapter: ColumnAdapter<UUID, String>,
        val genderAdapter: ColumnAdapter<Gender, Long>,
        val orgIdAdapter: ColumnAdapter<UUID, String>
    )
}
