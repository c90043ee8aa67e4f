/*
 * Listens to the engine's incoming messages from the current epoch onward and keeps only ECG data
 * messages. Each sample's channel ADC readings are converted to voltages by the ADS calculator.
 * Subclasses turn those voltages into EcgData, which is emitted on a shared flow. adsCalculator
 * must be assigned before packets can be decoded; packets that arrive earlier are dropped.
 */
package med.inpulse.communication.core.device.module.impl.ecg

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch

import med.inpulse.communication.core.device.data.EcgData
import med.inpulse.communication.core.device.module.EcgModule
import med.inpulse.communication.core.device.module.hardware.Ads129xCalculator
import med.inpulse.communication.core.io.engine.whileEngineRunning
import med.inpulse.communication.core.io.interactor.Interactor
import med.inpulse.communication.core.protocol.message.EcgDataMessage

/**
 * Base [EcgModule] that decodes ECG data packets received through the [interactor].
 */
abstract class InCardioEcgModule(
    val interactor: Interactor,
    internal val numChannels: Int
) : EcgModule {
    companion object {
        private const val TAG = "InCardioEcgModule"
    }

    /**
     * Until this is assigned, the pipeline in initialize discards every ECG packet.
     */
    lateinit var adsCalculator: Ads129xCalculator

    /**
     * With no replay, collectors see only samples emitted after they subscribe; up to 1000 samples
     * are buffered for slow collectors before emit suspends.
     */
    internal val _ecgStream = MutableSharedFlow<EcgData>(replay = 0, extraBufferCapacity = 1000)
    override fun ecgStream(): Flow<EcgData> = _ecgStream

    /**
     * Returning null skips the sample.
     */
    abstract fun createEcgData(firstTimestamp: Long, sampleId: Int, rawLeadData: FloatArray, sampleLeadOff: ByteArray?): EcgData?

    private var nextSampleId: Long = -1

    override suspend fun initialize(scope: CoroutineScope) {
        // Parse data packets from device messages
        scope.launch {
            // Lazy, so the time is taken when the first sample is decoded, and that same value is
            // passed for every later sample.
            val firstTimestamp by lazy { System.currentTimeMillis() }
            // Captured once, so messages tagged with an earlier epoch are ignored.
            val minimumEpoch = interactor.engine.currentEpoch
            interactor.engine.incomingMessageStream
                .whileEngineRunning(interactor.engine)
                .filter { it.epoch >= minimumEpoch }
                .mapNotNull { it.message as? EcgDataMessage }
                // Drop packets until the ADS calculator has been configured
                .filter { ::adsCalculator.isInitialized }
                .map { it.data }
                .collect { packet ->
                    for ((idx, sample) in packet.samples.withIndex()) {
                        // Only the first numChannels channels of each sample are read.
                        val rawLeadData = FloatArray(numChannels)
                        for (c in 0..<numChannels) {
                            rawLeadData[c] = adsCalculator.adcToVoltage(sample.channels[c])
                        }
                        // The sample id is the packet's first id plus the sample's position, e.g.
                        // 40 + 2 = 42.
                        val data = createEcgData(firstTimestamp, packet.sampleIdOfFirst + idx, rawLeadData, sample.leadOff)
                        if (data != null) {
                            _ecgStream.emit(data)
                        }
                    }
                }
        }
    }
}
