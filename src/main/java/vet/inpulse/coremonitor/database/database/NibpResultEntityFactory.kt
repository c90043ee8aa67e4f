/*
 * Builds a NibpResultEntity by forwarding fifteen values unchanged and in the order received. It
 * implements Function15 with the same parameter types as the mapper of
 * LoadAllNibpResultsCursorMapper, so it can be passed there and each decoded row becomes an
 * entity.
 */
package vet.inpulse.coremonitor.database.database

import java.util.UUID
import vet.inpulse.coremonitor.database.NibpResultEntity

internal object NibpResultEntityFactory : Function15<UUID, Int, Int, Int, Long, Int, Int, Int, Int, Int, Int, Int, Int, Boolean, Int?, NibpResultEntity> {
	override fun invoke(
		recordId: UUID,
		systolic: Int,
		diastolic: Int,
		mean: Int,
		timestamp: Long,
		durationSeconds: Int,
		heartRate: Int,
		statusBitmask: Int,
		errorCode: Int,
		cuffSizeMm: Int,
		retryCount: Int,
		motionArtifact: Int,
		pulseQuality: Int,
		isValid: Boolean,
		apnea: Int?
	): NibpResultEntity {
		return NibpResultEntity(
			recordId,
			systolic,
			diastolic,
			mean,
			timestamp,
			durationSeconds,
			heartRate,
			statusBitmask,
			errorCode,
			cuffSizeMm,
			retryCount,
			motionArtifact,
			pulseQuality,
			isValid,
			apnea
		)
	}
}
