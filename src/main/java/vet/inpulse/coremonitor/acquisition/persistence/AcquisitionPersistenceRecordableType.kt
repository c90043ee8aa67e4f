/*
 * Lists the eight kinds of acquired data a persistence module can record.
 */
package vet.inpulse.coremonitor.acquisition.persistence

enum class AcquisitionPersistenceRecordableType {
    ECG_PULSE,
    PPG_PULSE,
    SPO2,
    TEMPERATURE,
    NIBP,
    ECG,
    PPG,
    PPG_FULL
}
