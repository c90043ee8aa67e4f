/*
 * Pairs a record id and a RecordDataType with a lastModified Long, and supplies the adapters that
 * map both typed fields to stored columns.
 */
package vet.inpulse.coremonitor.database

import com.squareup.sqldelight.ColumnAdapter

import java.util.UUID

import vet.inpulse.coremonitor.model.RecordDataType

data class RecordDataHeaderEntity(
    val recordId: UUID,
    val recordDataType: RecordDataType,
    val lastModified: Long
) {
    override fun toString(): String = """
  |RecordDataHeaderEntity [
  |  recordId: $recordId
  |  recordDataType: $recordDataType
  |  lastModified: $lastModified
  |]
  """.trimMargin()

    /**
     * recordIdAdapter maps the UUID to a String column, and recordDataTypeAdapter maps
     * RecordDataType to a Long column.
     */
    class Adapter(
        val recordIdAdapter: ColumnAdapter<UUID, String>,
        val recordDataTypeAdapter: ColumnAdapter<RecordDataType, Long>
    )
}
