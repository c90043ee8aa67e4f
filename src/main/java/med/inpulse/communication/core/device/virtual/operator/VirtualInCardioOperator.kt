/*
 * Simulates an 8-channel ECG device that answers each protocol message with exactly one reply and
 * streams sample packets while acquisition runs. processMessage maps each message to a response in
 * a single when and sends that response at the end. StartAcquisition schedules
 * generateAndSendPacket on the given event loop, and StopAcquisition cancels it. The packet task
 * and the handler share adsCalculator and currentSampleId, so a SetEcgGain takes effect on samples
 * generated after it.
 */
package med.inpulse.communication.core.device.virtual.operator

import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import med.inpulse.communication.core.device.DeviceType
import med.inpulse.communication.core.device.data.BatteryInfo
import med.inpulse.communication.core.device.data.EcgLeadOff
import med.inpulse.communication.core.device.module.hardware.Ads129xCalculator
import med.inpulse.communication.core.locator.bluetooth.RemoteAddress
import med.inpulse.communication.core.protocol.CodecSpec
import med.inpulse.communication.core.protocol.Protocol
import med.inpulse.communication.core.protocol.message.Ack
import med.inpulse.communication.core.protocol.message.BatteryInfoMessage
import med.inpulse.communication.core.protocol.message.ConnectBt
import med.inpulse.communication.core.protocol.message.ConnectUsb
import med.inpulse.communication.core.protocol.message.Connected
import med.inpulse.communication.core.protocol.message.EcgDataMessage
import med.inpulse.communication.core.protocol.message.EcgModuleSample
import med.inpulse.communication.core.protocol.message.GetBatteryInfo
import med.inpulse.communication.core.protocol.message.GetInfo
import med.inpulse.communication.core.protocol.message.GetLeadsOff
import med.inpulse.communication.core.protocol.message.LeadOffMessage
import med.inpulse.communication.core.protocol.message.Message
import med.inpulse.communication.core.protocol.message.ModulePacket
import med.inpulse.communication.core.protocol.message.MyInfo
import med.inpulse.communication.core.protocol.message.Nack
import med.inpulse.communication.core.protocol.message.PrepareSendEcg
import med.inpulse.communication.core.protocol.message.ReadySendEcg
import med.inpulse.communication.core.protocol.message.SetEcgGain
import med.inpulse.communication.core.protocol.message.StartAcquisition
import med.inpulse.communication.core.protocol.message.StopAcquisition
import med.inpulse.communication.core.util.DataGenerator
import med.inpulse.communication.core.util.SinusoidalGenerator

class VirtualInCardioOperator(
    protocol: Protocol,
    codecSpec: CodecSpec,
    private val ecgGenerator: DataGenerator = SinusoidalGenerator(500.0, 1.0, 1.0),
) : VirtualOperator(protocol, codecSpec) {
    /**
     * Id of the first sample in the next packet; it grows by 2 per packet, is never reset here,
     * and can be written from outside because it is public.
     */
    var currentSampleId: Int = 0

    /**
     * Filled with 8 values per sample, one per channel, and reused across samples.
     */
    private val dataBuffer = FloatArray(8)

    private var acquisitionFuture: ScheduledFuture<*>? = null
    private val generatePacket = Runnable { generateAndSendPacket() }

    /** Gain 2 until a SetEcgGain sets another. */
    private var adsCalculator = Ads129xCalculator(2.4f, 2)
    /**
     * Each of the 8 channels is converted for every sample, since there is no channel mask. At 2
     * samples per run every 4 ms the stream carries 500 samples a second, with ids 0, 2, 4 and so
     * on.
     */
    private fun generateAndSendPacket() {
        val modulesData = null
        var samplesData = ArrayList<EcgModuleSample>(2);
        for (i in List(2) { it }) { // TODO define a reference SPS
            val status = byteArrayOf(0, 0, 0)
            val ecgData = IntArray(8)
            ecgGenerator.generateData(dataBuffer, 8, 1)
            for (j in List(8) { it }) {
                ecgData[j] = adsCalculator.voltageToAdc(dataBuffer[j])
            }
            samplesData.add(EcgModuleSample(status, ecgData))
        }
        val newPacket = ModulePacket(
            currentSampleId,
            samplesData,
            modulesData
        )
        currentSampleId += samplesData.size

        val dataMessage = EcgDataMessage(newPacket)
        sendMessage(dataMessage)
    }

    override fun processMessage(newMessage: Message, eventLoop: ScheduledExecutorService) {
        // PrepareSendEcg is answered only with ReadySendEcg and does not start streaming;
        // StartAcquisition starts it.
        val response = when (newMessage) {
            is PrepareSendEcg -> ReadySendEcg
            is StartAcquisition -> {
                // Here streaming starts on StartAcquisition, 2 ms after the request and then every
                // 4 ms; a running task is cancelled before it is replaced.
                acquisitionFuture?.cancel(false)
                acquisitionFuture = eventLoop.scheduleAtFixedRate(
                    generatePacket,
                    2, 4, TimeUnit.MILLISECONDS
                )
                Ack(newMessage.type)
            }

            is StopAcquisition -> {
                // false lets a packet already in progress finish; the reference is kept and gets
                // replaced by the next StartAcquisition.
                acquisitionFuture?.cancel(false)
                Ack(newMessage.type)
            }

            // Matched by equality rather than by type, and the battery values are fixed.
            GetBatteryInfo ->
                BatteryInfoMessage(BatteryInfo.Normal(200, 95, null))

            is SetEcgGain -> {
                val gain = newMessage.ecgGain
                // Replaces the calculator read by the packet task, so later samples use the new
                // gain with the same 2.4f reference.
                adsCalculator = Ads129xCalculator(2.4f, gain.gainValue)
                Ack(newMessage.type)
            }

            is GetInfo -> MyInfo(
                protocolVersion = 1,
                deviceTypeByte = DeviceType.INCARDIO.deviceTypeByte,
                firmwareVersion = 0x06,
                macAddress = RemoteAddress("00:11:22:33:44:55")
            )

            is GetLeadsOff ->
                LeadOffMessage(EcgLeadOff.ALL_ON)

            is ConnectBt, is ConnectUsb -> {
                Connected()
            }

            else -> {
                // Unknown messages still produce exactly one reply, sent below like every other
                // response.
                Nack(newMessage.type)
            }
        }

        sendMessage(response)
    }
}
