/*
 * Identifies one record's data of a given type, with its last-modified time.
 */
package vet.inpulse.coremonitor.model

import java.util.UUID

data class RecordDataHeader(
    val recordId: UUID,
    val recordDataType: RecordDataType,
    val lastModified: Long
)
