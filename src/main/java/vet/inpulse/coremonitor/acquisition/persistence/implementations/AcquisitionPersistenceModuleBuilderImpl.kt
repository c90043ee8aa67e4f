/*
 * Builds the persistence module for one recordable type. It finds the first controller of the
 * matching kind and hands one of that controller's streams to the module class for that type. All
 * modules built by one builder share its repository and save period, bundled with the record id
 * and device header into a context. Each type receives a different multiple of initialDelay, from
 * zero for ECG_PULSE up to six for PPG_FULL, and NIBP is passed none. When the list holds no
 * controller of the needed kind, the result is null.
 */
package vet.inpulse.coremonitor.acquisition.persistence.implementations

import java.util.UUID
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import vet.inpulse.coremonitor.acquisition.modules.AcquisitionControllerModule
import vet.inpulse.coremonitor.acquisition.modules.EcgAcquisitionControllerModule
import vet.inpulse.coremonitor.acquisition.modules.NibpAcquisitionControllerModule
import vet.inpulse.coremonitor.acquisition.modules.PpgAcquisitionControllerModule
import vet.inpulse.coremonitor.acquisition.modules.TemperatureAcquisitionControllerModule
import vet.inpulse.coremonitor.acquisition.persistence.AcquisitionPersistenceModule
import vet.inpulse.coremonitor.acquisition.persistence.AcquisitionPersistenceModuleBuilder
import vet.inpulse.coremonitor.acquisition.persistence.AcquisitionPersistenceRecordableType
import vet.inpulse.coremonitor.repository.ClientDataRepository
import vet.inpulse.coremonitor.streams.InPulseDeviceInfo

/**
 * With the defaults, savePeriod is 5 s and initialDelay is 100 ms. So PPG_PULSE gets 100 ms, SPO2
 * 200 ms, TEMPERATURE 300 ms, ECG 400 ms, PPG 500 ms and PPG_FULL 600 ms.
 */
class AcquisitionPersistenceModuleBuilderImpl(
    private val repo: ClientDataRepository,
    private val savePeriod: Duration = 5.seconds,
    private val initialDelay: Duration = 100.milliseconds
) :
    AcquisitionPersistenceModuleBuilder {
    override fun getModule(
        type: AcquisitionPersistenceRecordableType,
        controllers: List<AcquisitionControllerModule>,
        recordId: UUID,
        deviceHeader: InPulseDeviceInfo
    ): AcquisitionPersistenceModule? {
        // A new context is made on every call, so modules for different types hold equal but
        // separate context objects.
        val context =
            AcquisitionPersistenceModuleContext(repo, savePeriod, recordId, deviceHeader)

        // The when is used as the return value, so it must cover every enum constant. Adding a new
        // recordable type will not compile until it gets a branch here.
        return when(type) {
            AcquisitionPersistenceRecordableType.ECG_PULSE -> {
                // Only the first controller of the required class is used, and any further ones
                // are ignored. If there is none, firstOrNull yields null and run is skipped, so
                // getModule returns null. Inside run the controller is the receiver, which is how
                // its stream and settings are read.
                controllers.filterIsInstance<EcgAcquisitionControllerModule>().firstOrNull()?.run {
                    EcgPulseAcquisitionPersistenceModule(
                        context,
                        rawPeakDetectionStream,
                        Duration.ZERO
                    )
                }
            }
            AcquisitionPersistenceRecordableType.PPG_PULSE -> {
                controllers.filterIsInstance<PpgAcquisitionControllerModule>().firstOrNull()?.run {
                    PpgPulseAcquisitionPersistenceModule(
                        context,
                        rawPeakDetectionStream,
                        initialDelay
                    )
                }
            }
            // PPG_PULSE, SPO2, PPG and PPG_FULL all read the same first PPG controller, each
            // taking a different stream or module class.
            AcquisitionPersistenceRecordableType.SPO2 -> {
                controllers.filterIsInstance<PpgAcquisitionControllerModule>().firstOrNull()?.run {
                    Spo2AcquisitionPersistenceModule(
                        context,
                        rawSpo2Stream,
                        initialDelay * 2
                    )
                }
            }
            AcquisitionPersistenceRecordableType.TEMPERATURE -> {
                controllers.filterIsInstance<TemperatureAcquisitionControllerModule>()
                    .firstOrNull()?.run {
                        TemperatureAcquisitionPersistenceModule(
                            context,
                            temperatureSampleStream,
                            initialDelay * 3
                        )
                    }
            }
            // This branch passes no delay argument, unlike the other seven.
            AcquisitionPersistenceRecordableType.NIBP -> {
                controllers.filterIsInstance<NibpAcquisitionControllerModule>()
                    .firstOrNull()?.run {
                        NibpAcquisitionPersistenceModule(
                            context,
                            nibpResultStream
                        )
                    }
            }
            // The channel count comes from the controller's ecgDataType and is passed together
            // with its samplingRate.
            AcquisitionPersistenceRecordableType.ECG -> {
                controllers.filterIsInstance<EcgAcquisitionControllerModule>().firstOrNull()?.run {
                    EcgAcquisitionPersistenceModule(
                        context,
                        rawDataStream,
                        ecgDataType.numChannels,
                        samplingRate,
                        initialDelay * 4
                    )
                }
            }
            AcquisitionPersistenceRecordableType.PPG -> {
                controllers.filterIsInstance<PpgAcquisitionControllerModule>().firstOrNull()?.run {
                    PpgAcquisitionPersistenceModule(
                        context,
                        rawDataStream,
                        samplingRate,
                        initialDelay * 5
                    )
                }
            }
            // The arguments have the same shape as the PPG branch, but this branch uses a
            // different module class and the largest delay multiple.
            AcquisitionPersistenceRecordableType.PPG_FULL -> {
                controllers.filterIsInstance<PpgAcquisitionControllerModule>().firstOrNull()?.run {
                    PpgFullAcquisitionPersistenceModule(
                        context,
                        rawDataStream,
                        samplingRate,
                        initialDelay * 6
                    )
                }
            }
        }
    }
}
