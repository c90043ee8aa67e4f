/*
 * Kinds of data that sync steps report on; RecordDataType.UNKNOWN maps to UNKNOWN.
 */
package vet.inpulse.coremonitor.cloud

enum class SyncElementType {
        CLINIC,
        VETERINARIAN,
        PATIENT,
        ANESTHETIC_RECORD,
        NIBP_RECORD,
        DRUG_INFUSION,
        MONITOR_EVENT,
        HRV,
        PPG_PULSE,
        SPO2,
        NIBP_RESULT,
        TEMPERATURE,
        STATIC_DATA,
        STREAM_DATA_HEADERS,
        STREAM_DATA,
        UNKNOWN
    }
