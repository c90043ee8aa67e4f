/*
 * Pairs an establishment id with its lastModified value, printing each field on its own line.
 */
package vet.inpulse.coremonitor.database

import java.util.UUID

public data class GetEstablishmentSyncList(
  public val id: UUID,
  public val lastModified: Long,
) {
  override fun toString(): String =
      """
  |GetEstablishmentSyncList [
  |  id: $id
  |  lastModified: $lastModified
  |]
  """.trimMargin()
}
