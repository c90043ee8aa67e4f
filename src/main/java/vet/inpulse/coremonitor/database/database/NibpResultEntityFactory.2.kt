/*
 * Builds a NibpResultEntity from fifteen values, so it can be passed wherever a fifteen-argument
 * row factory is expected.
 */
package vet.inpulse.coremonitor.database.database

import vet.inpulse.coremonitor.database.NibpResultEntity
import java.util.UUID

internal object NibpResultEntityFactory : Function15<
    UUID,
    Int,
    Int,
    Int,
    Long,
    Int,
    Int,
    Int,
    Int,
    Int,
    Int,
    Int,
    Int,
    Boolean,
    Int?,
    NibpResultEntity> {
    /**
     * Each argument goes to the constructor in the same position. Many neighbouring parameters are
     * Int, so swapping two of them still compiles but stores wrong values. Only offsetInSession
     * may be null.
     */
    override fun invoke(
    recordId_: UUID,
    sys: Int,
    dia: Int,
    mean: Int,
    timestamp: Long,
    pr: Int,
    map: Int,
    error: Int,
    dia_strong: Int,
    mean_strong: Int,
    error_strong: Int,
    ai_eqf: Int,
    ai_risk: Int,
    ai_analysed: Boolean,
    offsetInSession: Int?
  ): NibpResultEntity = NibpResultEntity(
    recordId_,
    sys,
    dia,
    mean,
    timestamp,
    pr,
    map,
    error,
    dia_strong,
    mean_strong,
    error_strong,
    ai_eqf,
    ai_risk,
    ai_analysed,
    offsetInSession
  )
}
