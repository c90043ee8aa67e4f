/*
 * Turns raw per-sample ECG channel values from the device into EcgData records once acquisition
 * has started. startAcquisition sends the start command with the given configuration and waits for
 * an Ack. Only then does it store the sampling frequency and its period, and until that happens
 * createEcgData returns null. For each sample, createEcgData reorders the channel array in place,
 * repacks any lead-off bytes into the tracked lead-off state, and derives a timestamp from the
 * sample index and the stored period.
 */
package med.inpulse.communication.core.device.module.impl.ecg

import kotlin.math.roundToLong
import kotlinx.coroutines.flow.MutableStateFlow
import med.inpulse.communication.core.device.data.EcgData
import med.inpulse.communication.core.device.data.EcgDataType
import med.inpulse.communication.core.device.data.EcgLeadData
import med.inpulse.communication.core.device.data.EcgLeadOff
import med.inpulse.communication.core.device.module.hardware.Ads129xCalculator
import med.inpulse.communication.core.io.interactor.Interactor
import med.inpulse.communication.core.protocol.message.Ack
import med.inpulse.communication.core.protocol.message.EcgSamplingRate
import med.inpulse.communication.core.protocol.message.ModuleConfig
import med.inpulse.communication.core.protocol.message.StartAcquisition

class NewInCardioEcgModule(
    interactor: Interactor,
    override val ecgDataType: EcgDataType,
) : InCardioEcgModule(interactor, ecgDataType.numChannels) {

    /**
     * Null until startAcquisition succeeds, and createEcgData returns null while it is null; it is
     * kept together with realSamplePeriodInMs by setRealSampleFrequency.
     */
    private var realSampleFrequency: Float? = null
    private var realSamplePeriodInMs: Float? = null
    /**
     * Holds the latest lead-off status, starting as ALL_OFF; samples without lead-off bytes reuse
     * the last value.
     */
    private val _leadOff = MutableStateFlow(EcgLeadOff.ALL_OFF)

    /**
     * Maps each sampling-rate option to its frequency in Hz; the when is exhaustive over the enum.
     */
    private suspend fun calculateEcgFs(theoreticalSamplingRate: EcgSamplingRate): Float {
        return when (theoreticalSamplingRate) {
            EcgSamplingRate.Hz500 -> 500.0f
            EcgSamplingRate.Hz1000 -> 1000.0f
            EcgSamplingRate.Hz2000 -> 2000.0f
            EcgSamplingRate.Hz4000 -> 4000.0f
            EcgSamplingRate.Hz8000 -> 8000.0f
            EcgSamplingRate.Hz16000 -> 16000.0f
        }
    }

    /**
     * Keeps the period in step with the frequency, e.g. 500 Hz gives 2 ms; null clears both.
     */
    private fun setRealSampleFrequency(value: Float?) {
        realSampleFrequency = value
        realSamplePeriodInMs = value?.let { 1000 / it }
    }

    override fun createEcgData(
        firstTimestamp: Long,
        sampleId: Int,
        rawLeadData: FloatArray,
        sampleLeadOff: ByteArray?
    ): EcgData? {
        if (realSampleFrequency != null) {
            val effectiveSampleRateHz = realSampleFrequency!!.toFloat()
            // Reorder the raw channels
            rawLeadData.swap(2, 1)
            // Net effect on positions 0, 1, 2 and 7: old channels 1, 2, 7 and 0; the array needs
            // at least 8 entries.
            rawLeadData.swap(2, 0)
            rawLeadData.swap(7, 2)
            sampleLeadOff?.let {
                // Repack the lead-off status nibbles into two bytes
                val status1 =
                    ((((sampleLeadOff[0].toInt() and 0b1111) shl 4) or (((sampleLeadOff[1].toInt() and 0b11110000) shr 4)))).toByte()
                // Needs at least 3 bytes; e.g. 0x0A, 0xBC, 0xD0 gives status1 0xAB and status2
                // 0xCD.
                val status2 =
                    ((((sampleLeadOff[1].toInt() and 0b1111) shl 4) or (((sampleLeadOff[2].toInt() and 0b11110000) shr 4)))).toByte()
                _leadOff.value = EcgLeadOff.fromInCardio(status1, status2)
            }
            // E.g. at 500 Hz, sampleId 10 gives 10 × 2 ms = 20 ms added to firstTimestamp.
            val dataTimestamp =
                (sampleId * requireNotNull(realSamplePeriodInMs)).roundToLong() + firstTimestamp
            return EcgData(sampleId, EcgLeadData(rawLeadData), _leadOff.value, dataTimestamp)
        } else {
            return null
        }
    }

    suspend fun startAcquisition(config: ModuleConfig.Ecg): Result<Float> {
        try {
            val (theoreticalSamplingRate, gain) = config
            // Set before the command is sent, so it is replaced even if no Ack arrives.
            adsCalculator = Ads129xCalculator(2.4f, gain.gainValue)
            interactor.sendAndWaitForResponse(
                StartAcquisition(listOf(config)),
                { it is Ack },
                retries = 1L,
                timeoutMillis = 1000L
            ).map { it.message as Ack }.getOrThrow()
            // Reached only after an Ack; any thrown error skips storing the frequency and comes
            // back as a failure Result.
            val realSampleRateHz = calculateEcgFs(theoreticalSamplingRate)
            setRealSampleFrequency(realSampleRateHz)
            return Result.success(realSampleRateHz)
        } catch (e: Throwable) {
            return Result.failure(e)
        }
    }

    /**
     * Exchanges two entries in place; no new array is made.
     */
    private fun FloatArray.swap(a: Int, b: Int) {
        val temp = this[b]
        this[b] = this[a]
        this[a] = temp
    }

    companion object {
        private const val TAG = "InCardioEcgModuleImpl"
    }
}
