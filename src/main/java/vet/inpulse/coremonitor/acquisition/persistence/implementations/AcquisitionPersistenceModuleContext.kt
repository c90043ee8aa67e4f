package vet.inpulse.coremonitor.acquisition.persistence.implementations

import java.util.UUID
import kotlin.time.Duration
import vet.inpulse.coremonitor.repository.ClientDataRepository
import vet.inpulse.coremonitor.streams.InPulseDeviceInfo

/**
 * Holds the values that every module built by one getModule call receives together. Being a data
 * class, two contexts with equal fields compare equal.
 */
internal data class AcquisitionPersistenceModuleContext(
    val repo: ClientDataRepository,
    val savePeriod: Duration,
    val recordId: UUID,
    val deviceHeader: InPulseDeviceInfo
)
