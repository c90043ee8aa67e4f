/*
 * Holds an id and lastModified pair; toString prints each field on its own indented line.
 */
package vet.inpulse.coremonitor.database

import java.util.UUID

data class GetVeterinarianSyncList (
  val id: UUID,
  val lastModified: Long
) {
  override fun toString(): String = """
  |GetVeterinarianSyncList [
  |  id: $id
  |  lastModified: $lastModified
  |]
  """.trimMargin()
}
