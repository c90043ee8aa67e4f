/*
 * Builds a TempEntity from a record id, timestamp and two Floats passed unchanged, matching
 * TempEntityCursorMapper's mapper lambda type.
 */
package vet.inpulse.coremonitor.database.database

import java.util.UUID
import vet.inpulse.coremonitor.database.TempEntity

internal object TempEntityFactory : Function4<UUID, Long, Float, Float, TempEntity> {
  override fun invoke(
    recordId_: UUID,
    timestamp: Long,
    value1: Float,
    value2: Float
  ): TempEntity = TempEntity(
    recordId_,
    timestamp,
    value1,
    value2
  )
}
