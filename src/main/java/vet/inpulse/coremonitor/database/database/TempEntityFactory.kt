package vet.inpulse.coremonitor.database.database

import java.util.UUID
import vet.inpulse.coremonitor.database.TempEntity

/**
 * Arguments map positionally to record id, timestamp and the two sensor readings.
 */
internal object TempEntityFactory : Function4<UUID, Long, Float, Float, TempEntity> {
  override fun invoke(
    recordId_: UUID,
    p2: Long,
    p3: Float,
    p4: Float
  ): TempEntity = TempEntity(
    recordId_,
    p2,
    p3,
    p4
  )
}
