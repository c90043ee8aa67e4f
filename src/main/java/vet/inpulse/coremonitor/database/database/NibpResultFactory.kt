package vet.inpulse.coremonitor.database.database

import java.util.UUID
import vet.inpulse.coremonitor.database.NibpResultEntity

/**
 * Fifteen positional arguments pass straight to the entity; since most are Int, a swapped order
 * still compiles and silently mislabels values.
 */
internal object NibpResultFactory : Function15<UUID, Int, Int, Int, Long, Int, Int, Int, Int, Int,
    Int, Int, Int, Boolean, Int?, NibpResultEntity> {
  override fun invoke(
    recordId_: UUID,
    p2: Int,
    p3: Int,
    p4: Int,
    p5: Long,
    p6: Int,
    p7: Int,
    p8: Int,
    p9: Int,
    p10: Int,
    p11: Int,
    p12: Int,
    p13: Int,
    p14: Boolean,
    p15: Int?
  ): NibpResultEntity = NibpResultEntity(
    recordId_,
    p2,
    p3,
    p4,
    p5,
    p6,
    p7,
    p8,
    p9,
    p10,
    p11,
    p12,
    p13,
    p14,
    p15
  )
}
