/*
 * Defines the single suspending call that starts a persistence module recording.
 */
package vet.inpulse.coremonitor.acquisition.persistence

interface AcquisitionPersistenceModule {
    suspend fun startRecording()
}
