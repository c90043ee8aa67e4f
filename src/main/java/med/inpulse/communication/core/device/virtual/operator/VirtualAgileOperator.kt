/*
 * Simulates an ECG device that answers protocol messages and, once streaming, sends packets of
 * 3-channel samples. processMessage runs on the given event loop. It either replies directly
 * through sendMessage, or it changes state (gain calculator, channel mask, scheduled task) and
 * acknowledges. Streaming needs a StartAcquisition, answered with PrepareSendEcg, and then a
 * ReadySendEcg, which schedules generatePacket; StopAcquisition cancels that task. The packet task
 * and the handler share currentSampleId, channelsOn, dataBuffer and adsCalculator, so a SetEcgGain
 * must arrive before the first packet is built, because adsCalculator has no value until then.
 */
package med.inpulse.communication.core.device.virtual.operator

import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import med.inpulse.communication.core.device.DeviceType
import med.inpulse.communication.core.device.data.EcgLeadOff
import med.inpulse.communication.core.device.module.hardware.Ads129xCalculator
import med.inpulse.communication.core.locator.bluetooth.RemoteAddress
import med.inpulse.communication.core.protocol.CodecSpec
import med.inpulse.communication.core.protocol.Protocol
import med.inpulse.communication.core.protocol.message.Ack
import med.inpulse.communication.core.protocol.message.ConnectBt
import med.inpulse.communication.core.protocol.message.ConnectUsb
import med.inpulse.communication.core.protocol.message.Connected
import med.inpulse.communication.core.protocol.message.EcgDataMessage
import med.inpulse.communication.core.protocol.message.EcgModuleSample
import med.inpulse.communication.core.protocol.message.GetInfo
import med.inpulse.communication.core.protocol.message.GetLeadsOff
import med.inpulse.communication.core.protocol.message.LeadOffMessage
import med.inpulse.communication.core.protocol.message.Message
import med.inpulse.communication.core.protocol.message.MyInfo
import med.inpulse.communication.core.protocol.message.Nack
import med.inpulse.communication.core.protocol.message.PrepareSendEcg
import med.inpulse.communication.core.protocol.message.ReadySendEcg
import med.inpulse.communication.core.protocol.message.SetChannelsOn
import med.inpulse.communication.core.protocol.message.SetEcgGain
import med.inpulse.communication.core.util.DataGenerator
import med.inpulse.communication.core.util.SinusoidalGenerator

class VirtualAgileOperator(
    private val protocol: Protocol,
    codecSpec: CodecSpec,
    private val ecgGenerator: DataGenerator = SinusoidalGenerator(500.0, 1.0, 1.0),
) : VirtualOperator(protocol, codecSpec) {

    /**
     * Id of the first sample in the next packet; it grows by 2 per packet, so packets carry 0, 2,
     * 4 and so on, and nothing here resets it.
     */
    private var currentSampleId: Int = 0

    /**
     * Reused for every sample: the generator writes 3 values, one per channel, before they are
     * converted.
     */
    private val dataBuffer = FloatArray(3)
    /**
     * Bit 2 enables channel 0, bit 1 channel 1 and bit 0 channel 2; the default 0b0110 leaves
     * channels 0 and 1 on and sends 0 for channel 2.
     */
    private var channelsOn: Byte = 0b0110

    /**
     * Task started by the latest ReadySendEcg, or null before the first one.
     */
    private var acquisitionFuture: ScheduledFuture<*>? = null

    /**
     * Builds one packet of 2 samples per run; at one run every 4 ms that is 500 samples a second.
     */
    private val generatePacket = Runnable {
        val modulesData = null
        var samplesData = java.util.ArrayList<EcgModuleSample>(2);
        for (i in List(2) { it }) { // TODO define a reference SPS
            val status = byteArrayOf(0, 0, 0)
            val ecgData = IntArray(3)
            ecgGenerator.generateData(dataBuffer, 3, 1)
            for (j in List(3) { it }) {
                // Maps channel j to its mask bit: j = 0 gives 4, j = 1 gives 2 and j = 2 gives 1.
                val bit = 1.shl(2.minus(j))
                // A channel whose bit is clear is sent as 0, even though the generator still
                // produced a value for it.
                ecgData[j] = if (channelsOn.toInt().and(bit) == bit) adsCalculator.voltageToAdc(
                    dataBuffer[j]
                )
                else 0
            }
            samplesData.add(EcgModuleSample(status, ecgData))
        }
        val newPacket =
            med.inpulse.communication.core.protocol.message.ModulePacket(
                currentSampleId, samplesData, modulesData
            )
        currentSampleId += samplesData.size

        val dataMessage = EcgDataMessage(newPacket)
        sendMessage(dataMessage)
    }

    /**
     * Built with a 2.4f reference and the gain from the last SetEcgGain; each later SetEcgGain
     * replaces it, and the next sample uses the new gain.
     */
    private lateinit var adsCalculator: Ads129xCalculator

    /**
     * Branches that start or change streaming return after their own Ack, and unknown types return
     * after a Nack; the others fall through to send the one response set in their branch.
     */
    override fun processMessage(newMessage: Message, eventLoop: ScheduledExecutorService) {
        val response: Message
        if (newMessage is ReadySendEcg) {
            sendMessage(Ack(newMessage.type))
            // Cancelling first keeps a single packet task running when ReadySendEcg repeats; false
            // lets a packet already in progress finish.
            acquisitionFuture?.cancel(false)
            acquisitionFuture = eventLoop.scheduleAtFixedRate(
                generatePacket,
                2, 4, TimeUnit.MILLISECONDS
            )
            return
        } else if (newMessage is med.inpulse.communication.core.protocol.message.StartAcquisition) {
            // This is a reply only, and streaming waits for the peer's ReadySendEcg.
            response = PrepareSendEcg
        } else if (newMessage is med.inpulse.communication.core.protocol.message.StopAcquisition) {
            // Does not interrupt a packet already being built; the future is kept, and a later
            // ReadySendEcg cancels it before replacing the reference.
            acquisitionFuture?.cancel(false)
            sendMessage(Ack(newMessage.type))
            return
        } else if (newMessage is SetEcgGain) {
            val gain = newMessage.ecgGain
            adsCalculator = Ads129xCalculator(2.4f, gain.gainValue)
            sendMessage(Ack(newMessage.type))
            return
        } else if (newMessage is SetChannelsOn) {
            // The mask is read again for each sample, so the change applies to packets built after
            // it.
            channelsOn = newMessage.mask
            sendMessage(Ack(newMessage.type))
            return
        } else if (newMessage is GetInfo) {
            response = MyInfo(
                protocolVersion = 1,
                deviceTypeByte = DeviceType.AGILE.deviceTypeByte,
                firmwareVersion = 0x06,
                macAddress = RemoteAddress("00:11:22:33:44:55")
            )
        } else if (newMessage is GetLeadsOff) {
            response = LeadOffMessage(EcgLeadOff.ALL_ON)
        } else if (newMessage is ConnectBt || newMessage is ConnectUsb) {
            response = Connected()
        } else {
            sendMessage(Nack(newMessage.type))
            return
        }

        sendMessage(response)
    }
}
