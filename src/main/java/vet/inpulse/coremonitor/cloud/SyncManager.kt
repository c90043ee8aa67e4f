package vet.inpulse.coremonitor.cloud

import vet.inpulse.coremonitor.model.RecordDataType
import vet.inpulse.coremonitor.model.SynchronizableType

/**
 * The when has no else branch, so adding a SynchronizableType entry fails compilation here until
 * it is mapped.
 */
fun SynchronizableType.toSyncElementType(): SyncElementType {
    return when (this) {
        SynchronizableType.PATIENT -> SyncElementType.PATIENT
        SynchronizableType.VETERINARIAN -> SyncElementType.VETERINARIAN
        // ESTABLISHMENT is reported under the CLINIC sync type.
        SynchronizableType.ESTABLISHMENT -> SyncElementType.CLINIC
        SynchronizableType.ANESTHETIC_RECORD -> SyncElementType.ANESTHETIC_RECORD
        SynchronizableType.NIBP_RECORD -> SyncElementType.NIBP_RECORD
    }
}

/**
 * Exhaustive like the mapping above; TEMP_ELEMENT maps to TEMPERATURE and UNKNOWN passes through
 * unchanged.
 */
fun RecordDataType.toSyncElementType(): SyncElementType {
    return when (this) {
        RecordDataType.HRV -> SyncElementType.HRV
        RecordDataType.PPG_PULSE -> SyncElementType.PPG_PULSE
        RecordDataType.SPO2 -> SyncElementType.SPO2
        RecordDataType.NIBP_RESULT -> SyncElementType.NIBP_RESULT
        RecordDataType.TEMP_ELEMENT -> SyncElementType.TEMPERATURE
        RecordDataType.MONITOR_EVENT -> SyncElementType.MONITOR_EVENT
        RecordDataType.DRUG_INFUSION -> SyncElementType.DRUG_INFUSION
        RecordDataType.UNKNOWN -> SyncElementType.UNKNOWN
    }
}
