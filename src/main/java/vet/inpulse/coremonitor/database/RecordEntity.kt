/*
 * Holds one row of the record table, with nullable links to patient, establishment, responsible
 * party and organisation, and a deleted flag. Its nested Adapter bundles the column converters for
 * UUID and RecordType fields.
 */
package vet.inpulse.coremonitor.database

import com.squareup.sqldelight.ColumnAdapter
import java.util.UUID
import vet.inpulse.coremonitor.model.RecordType

data class RecordEntity(
    val id: UUID,
    val recordType: RecordType,
    val patientId: UUID?,
    val establishmentId: UUID?,
    val responsibleId: UUID?,
    val orgId: UUID?,
    val recordStart: Long,
    val deleted: Boolean,
    val lastModified: Long,
) {
    /**
     * Holds one converter per non-primitive column: UUIDs map to String columns and RecordType
     * maps to Long. The nullable UUID fields still use ColumnAdapter<UUID, String>, because these
     * adapters convert only non-null values.
     */
    class Adapter(
        val idAdapter: ColumnAdapter<UUID, String>,
        val recordTypeAdapter: ColumnAdapter<RecordType, Long>,
        val patientIdAdapter: ColumnAdapter<UUID, String>,
        val establishmentIdAdapter: ColumnAdapter<UUID, String>,
        val responsibleIdAdapter: ColumnAdapter<UUID, String>,
        val orgIdAdapter: ColumnAdapter<UUID, String>,
    )

    /**
     * Replaces the data class's one-line format. trimMargin cuts each line up to its '|', so the
     * output begins with "RecordEntity [", and every field then follows on its own line indented
     * by two spaces.
     */
    override fun toString(): String {
        return """
  |RecordEntity [
  |  id: $id
  |  recordType: $recordType
  |  patientId: $patientId
  |  establishmentId: $establishmentId
  |  responsibleId: $responsibleId
  |  orgId: $orgId
  |  recordStart: $recordStart
  |  deleted: $deleted
  |  lastModified: $lastModified
  |]
  """.trimMargin()
    }
}
