/*
 * Turns a recordable type, the running controllers, a record id and the device header into one
 * persistence module. It returns null when it produces no module.
 */
package vet.inpulse.coremonitor.acquisition.persistence

import java.util.UUID
import vet.inpulse.coremonitor.acquisition.modules.AcquisitionControllerModule
import vet.inpulse.coremonitor.streams.InPulseDeviceInfo

interface AcquisitionPersistenceModuleBuilder {
    fun getModule(
        type: AcquisitionPersistenceRecordableType,
        controllers: List<AcquisitionControllerModule>,
        recordId: UUID,
        deviceHeader: InPulseDeviceInfo
    ): AcquisitionPersistenceModule?
}
