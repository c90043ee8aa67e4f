/*
 * Runs ECG acquisition on this device variant: it applies a fixed gain, starts streaming through a
 * StartAcquisition, PrepareSendEcg and ReadySendEcg handshake, and turns raw samples into
 * timestamped EcgData. initialize builds the ADS calculator, then calls the base initialize, then
 * launches a loop that refreshes a shared lead-off state flow. createEcgData reads that flow's
 * latest value, so each sample carries the lead-off state from the most recent successful poll.
 * startAcquisition wraps every step in a Result.
 */
package med.inpulse.communication.core.device.module.impl.ecg

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import med.inpulse.communication.core.device.data.EcgData
import med.inpulse.communication.core.device.data.EcgDataType
import med.inpulse.communication.core.device.data.EcgLeadData
import med.inpulse.communication.core.device.data.EcgLeadOff
import med.inpulse.communication.core.device.module.hardware.Ads129xCalculator
import med.inpulse.communication.core.io.interactor.Interactor
import med.inpulse.communication.core.log.libcommLogger
import med.inpulse.communication.core.protocol.message.EcgGain
import med.inpulse.communication.core.protocol.message.EcgSamplingRate
import med.inpulse.communication.core.protocol.message.GetLeadsOff
import med.inpulse.communication.core.protocol.message.LeadOffMessage
import med.inpulse.communication.core.protocol.message.PrepareSendEcg
import med.inpulse.communication.core.protocol.message.ReadySendEcg
import med.inpulse.communication.core.protocol.message.SetEcgGain
import med.inpulse.communication.core.protocol.message.StartAcquisition
import med.inpulse.communication.core.protocol.message.StopAcquisition
import med.inpulse.communication.core.util.isSuccessAndTrue
import vet.inpulse.shared.general.log.LogLevel
import kotlin.math.roundToLong

class OldInCardioEcgModule(
    interactor: Interactor,
    override val ecgDataType: EcgDataType
) : InCardioEcgModule(interactor, ecgDataType.numChannels) {

    /**
     * Starts as ALL_OFF, so samples built before the first successful poll report all leads off;
     * only the poll loop writes it.
     */
    private val _leadOff: MutableStateFlow<EcgLeadOff> = MutableStateFlow(EcgLeadOff.ALL_OFF)

    /**
     * Sends the fixed default gain and reduces the ack or nack result to a Boolean with
     * isSuccessAndTrue.
     */
    private suspend fun setGain(): Boolean {
        val setEcgGain = SetEcgGain(defaultEcgGain)
        val gainResponse = interactor.sendAndCheckAckOrNack(setEcgGain)
        return gainResponse.isSuccessAndTrue()
    }

    override fun createEcgData(
        firstTimestamp: Long,
        sampleId: Int,
        rawLeadData: FloatArray,
        sampleLeadOff: ByteArray?
    ): EcgData {
        // The timestamp comes from the sample index, not the arrival time: with a 2 ms period,
        // sample 250 after firstTimestamp 1000 gives 1000 + 500 = 1500.
        val ecgTimestamp =
            firstTimestamp + (sampleId * ECG_SAMPLING_PERIOD_MS).roundToLong()
        return EcgData(
            sampleId,
            EcgLeadData(rawLeadData),
            _leadOff.value,
            ecgTimestamp
        )
    }

    override suspend fun initialize(scope: CoroutineScope) {
        // Built before the base initialize with the same defaultEcgGain value that setGain sends
        // to the device.
        adsCalculator = Ads129xCalculator(2.4f, defaultEcgGain.gainValue)
        super.initialize(scope)
        // Polls the device's lead-off state once per second
        scope.launch {
            while (isActive) {
                delay(1000L)
                val leadOffResponse = interactor.sendAndWaitForResponse(
                    GetLeadsOff,
                    { it is LeadOffMessage },
                    1,
                    1000L,
                )
                // A failed or timed-out poll keeps the last known lead-off state, and the loop
                // runs until the scope is cancelled.
                if (leadOffResponse.isSuccess) {
                    val leadOffMessage = leadOffResponse.getOrThrow().message as LeadOffMessage
                    _leadOff.value = leadOffMessage.leadOff
                }
            }
        }
    }

    /**
     * Returns the nominal sampling rate on success; any exception, including one from
     * beforeStartAction, becomes a failed Result.
     */
    suspend fun startAcquisition(beforeStartAction: suspend () -> Unit = {}): Result<Float> {
        return runCatching {
            beforeStartAction()
            if (!setGain()) {
                libcommLogger.log(
                    LogLevel.DEBUG,
                    TAG
                ) { "failed to set gain during startAcquisition. Trying to stopAcquisition and retry" }
                // Only one retry is made: acquisition is stopped, then the gain is sent again, and
                // a second failure aborts the start.
                stopAcquisition()
                if (!setGain()) {
                    throw IllegalArgumentException("Failed to set gain to $defaultEcgGain")
                }
            }
            interactor.sendAndWaitForResponse(
                StartAcquisition(emptyList()),
                { it is PrepareSendEcg },
                1,
                1000L
            ).map { it.message as PrepareSendEcg }.getOrThrow()
            // The start is acknowledged only after the device answers StartAcquisition with
            // PrepareSendEcg; a failure of either exchange aborts the start with an exception.
            if (!interactor.sendAndCheckAckOrNack(ReadySendEcg, 2, 2000L).isSuccessAndTrue()) {
                throw IllegalStateException("Device did not accept ReadySendEcg")
            }
            // Reached only after the gain, StartAcquisition and ReadySendEcg exchanges have all
            // succeeded.
            defaultSamplingRate.nominal
        }
    }

    suspend fun stopAcquisition() {
        interactor.sendAndCheckAckOrNack(StopAcquisition(emptyList()))
    }

    companion object {
        /**
         * Consistent with 500 Hz, since 1000 ms / 500 = 2 ms per sample.
         */
        private const val ECG_SAMPLING_PERIOD_MS = 2.0
        private const val ECG_SAMPLING_RATE_HZ = 500.0
        private const val TAG = "OldInCardioEcgModule"
        /**
         * Shared by the calculator in initialize and the device command in setGain, so the two
         * stay in step.
         */
        private val defaultEcgGain = EcgGain.Gain2
        private val defaultSamplingRate = EcgSamplingRate.Hz500
    }
}
