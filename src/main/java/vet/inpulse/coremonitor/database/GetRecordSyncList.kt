/*
 * Holds one row pairing an id with its lastModified value.
 */
package vet.inpulse.coremonitor.database

import java.util.UUID

data class GetRecordSyncList (
  val id: UUID,
  val lastModified: Long
) {
  override fun toString(): String = """
  |GetRecordSyncList [
  |  id: $id
  |  lastModified: $lastModified
  |]
  """.trimMargin()
}
