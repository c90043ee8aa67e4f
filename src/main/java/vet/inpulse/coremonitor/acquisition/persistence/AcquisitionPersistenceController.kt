/*
 * Records an active acquisition by starting one persistence module for each requested recordable
 * type, plus a debounced writer for NIBP results. startRecording builds a supervised scope that
 * restarts every module whenever the controller submodule list emits again. Each module gets a
 * stream header from the first non-null device info. stopRecording cancels that scope, and
 * startRecording cannot be called again until it has.
 */
package vet.inpulse.coremonitor.acquisition.persistence

import java.util.UUID
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import med.inpulse.communication.core.locator.DeviceInfo
import vet.inpulse.coremonitor.acquisition.modules.AcquisitionControllerModule
import vet.inpulse.coremonitor.acquisition.persistence.implementations.AcquisitionPersistenceModuleBuilderImpl
import vet.inpulse.coremonitor.model.NibpCalculatorOutput
import vet.inpulse.coremonitor.models.resultsOnly
import vet.inpulse.coremonitor.repository.ClientDataRepository
import vet.inpulse.coremonitor.repository.toDeviceInfoForStreamHeader
import vet.inpulse.coremonitor.streams.InPulseDeviceInfo

/**
 * Manages data recording for an active Acquisition.
 */
class AcquisitionPersistenceController(
    private val repo: ClientDataRepository,
    private val controllerSubModules: Flow<List<AcquisitionControllerModule>>,
    private val deviceInfo: StateFlow<DeviceInfo?>,
    private val persistenceModuleBuilder: AcquisitionPersistenceModuleBuilder = AcquisitionPersistenceModuleBuilderImpl(
        repo = repo,
    )
) {
    /**
     * Stays at the last started record after stopRecording, so removeNibpResult still targets that
     * record.
     */
    var recordId: UUID? = null
        private set
    private var recordingScope: CoroutineScope? = null

    val isRecording
        get() = recordingScope?.isActive ?: false

    /**
     * No replay, and the oldest value is dropped on overflow, so tryEmit never fails. Values
     * emitted while nothing collects, such as when NIBP is not recorded, are lost.
     */
    private val nibpUpdateRequest = MutableSharedFlow<NibpCalculatorOutput.Success>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    fun startRecording(
        recordId: UUID,
        recordableTypes: Set<AcquisitionPersistenceRecordableType>
    ) {
        // Throws IllegalArgumentException if a previous recording was not stopped first.
        require(recordingScope == null) { "RecordingScope is not null. There is another recording, stop it before starting a new one" }
        this.recordId = recordId
        recordingScope = CoroutineScope(SupervisorJob()).apply {
            launch { supervisorScope {
                if (recordableTypes.contains(AcquisitionPersistenceRecordableType.NIBP)) {
                    launch {
                        // Only a result followed by 200 ms without a newer one is saved, so a
                        // burst of updates writes just the last.
                        nibpUpdateRequest.debounce(200.toDuration(DurationUnit.MILLISECONDS)).map { it.resultsOnly() }
                            .collect { repo.saveNibpResult(it, recordId) }
                    }
                }
                var innerJob: Job? = null
                controllerSubModules.collect { subModules ->
                    innerJob?.cancelAndJoin()
                    innerJob = launch { supervisorScope {
                        // Suspends until device info is non-null, so modules start only once a
                        // device is known.
                        val deviceInfoForHeader = getConnectedDeviceHeader()
                        recordableTypes.forEach { type ->
                            launch {
                                val module =
                                    persistenceModuleBuilder.getModule(
                                        type,
                                        subModules,
                                        recordId,
                                        deviceInfoForHeader
                                    )
                                module?.startRecording()
                            }
                        }
                    } }
                }
            } }
        }
    }

    suspend fun stopRecording() {
        // Cancels every child coroutine and waits for all of them. Clearing the scope afterwards
        // makes isRecording false and allows a new start.
        recordingScope?.coroutineContext?.get(Job)?.cancelAndJoin()
        recordingScope = null
    }

    fun updateNibpResult(nibp: NibpCalculatorOutput.Success) {
        nibpUpdateRequest.tryEmit(nibp)
    }

    private suspend fun getConnectedDeviceHeader(): InPulseDeviceInfo {
        // Takes the first non-null value and converts it to the stream header form.
        return deviceInfo.filterNotNull().map { it.toDeviceInfoForStreamHeader() }.first()
    }

    /**
     * Does nothing if no recording has ever been started.
     */
    fun removeNibpResult(nibpTime: Long) {
        recordId?.let { recordId ->
            repo.deleteNibpResult(nibpTime, recordId)
        }
    }
}
