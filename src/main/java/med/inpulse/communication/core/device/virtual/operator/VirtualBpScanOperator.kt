/*
 * Simulates a blood-pressure device that answers protocol messages and streams cuff-pressure
 * samples. processMessage starts a periodic battery report on its first call, then replies to and
 * acknowledges each known message. For StartNibp or StartNibpCalibration it resets shared state
 * and schedules generateAndSendPacket. Each run of that method advances a status machine one
 * sample at a time, either INFLATING through PEAK, CONTROLLING, FINISHING and IDLE, or
 * CALIBRATING, and adds the generator output to a ramped pressure. The packet task and the handler
 * share status, currentPressure and the pressure limits, so a new start resets them before the
 * task is replaced.
 */
package med.inpulse.communication.core.device.virtual.operator

import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlin.NotImplementedError
import med.inpulse.communication.core.device.DeviceType
import med.inpulse.communication.core.device.data.BatteryInfo
import med.inpulse.communication.core.device.data.NibpStatus
import med.inpulse.communication.core.locator.bluetooth.RemoteAddress
import med.inpulse.communication.core.protocol.CodecSpec
import med.inpulse.communication.core.protocol.Protocol
import med.inpulse.communication.core.protocol.message.Ack
import med.inpulse.communication.core.protocol.message.BatteryInfoMessage
import med.inpulse.communication.core.protocol.message.Connect
import med.inpulse.communication.core.protocol.message.GetInfo
import med.inpulse.communication.core.protocol.message.Message
import med.inpulse.communication.core.protocol.message.MyInfo
import med.inpulse.communication.core.protocol.message.Nack
import med.inpulse.communication.core.protocol.message.NibpDataMessage
import med.inpulse.communication.core.protocol.message.NibpModuleSample
import med.inpulse.communication.core.protocol.message.Ping
import med.inpulse.communication.core.protocol.message.Pong
import med.inpulse.communication.core.protocol.message.SetNibpCalibrationParameters
import med.inpulse.communication.core.protocol.message.SetNibpCalibrationPressure
import med.inpulse.communication.core.protocol.message.StartNibp
import med.inpulse.communication.core.protocol.message.StartNibpCalibration
import med.inpulse.communication.core.protocol.message.StopNibp
import med.inpulse.communication.core.util.DataGenerator
import med.inpulse.communication.core.util.SinusoidalGenerator

class VirtualBpScanOperator(
    private val protocol: Protocol,
    codecSpec: CodecSpec,
    private val nibpGenerator: DataGenerator = SinusoidalGenerator(600.0, 1.0, 1.0)
) : VirtualOperator(protocol, codecSpec) {

    private var currentSampleId: Int = 0

    private var status = NibpStatus.NONE
    /**
     * PEAK lasts until peakSamplesRun exceeds this value, which takes 101 samples.
     */
    private val peakSamples = 100 // TODO define NIBP SPS
    private var peakSamplesRun = 0
    private val dataBuffer = FloatArray(1)
    private var maxPressure: Float = 0f
    private var currentPressure: Float = 0f
    private var calibrationTargetPressure: Float = 0f
    private val inflateSlopeStep = 0.05f // pressure step per sample while inflating or calibrating
    private var slopeStep: Float = 0f
    private var minPressure: Float = 0f

    /**
     * Leaves currentSampleId, the pressure limits and calibrationTargetPressure untouched, so
     * these carry over between runs.
     */
    private fun resetAcquisitionState(newStatus: NibpStatus) {
        status = newStatus
        peakSamplesRun = 0
        currentPressure = 0f
        nibpGenerator.reset()
    }

    private fun setupAcquisition(newMessage: StartNibp) {
        maxPressure = newMessage.maxPressure.toFloat()
        // Runs deliver 4 samples every 6666 µs, about 600 samples a second, so dividing by 600
        // turns the slope into a per-sample drop: slope 6 lowers the cuff by 0.01 per sample,
        // about 6 per second.
        slopeStep = newMessage.slope / 600.0f
        minPressure = newMessage.finalCuffPressure.toFloat()
    }

    private fun startAcquisition(eventLoop: ScheduledExecutorService) {
        // Cancels any earlier task first, so only one packet task runs at a time.
        stopAcquisition()
        acquisitionFuture = eventLoop.scheduleAtFixedRate(
            generatePacket,
            0, 6666, TimeUnit.MICROSECONDS
        )
    }

    private fun stopAcquisition() {
        acquisitionFuture?.cancel(false)
        acquisitionFuture = null
    }

    /**
     * Scheduled on the first processMessage call and not cancelled anywhere in this class.
     */
    private var batteryInfoTask : ScheduledFuture<*>? = null
    private val generateBatteryInfo = Runnable { sendBatteryInfo() }

    private var acquisitionFuture: ScheduledFuture<*>? = null

    private val generatePacket = Runnable { generateAndSendPacket() }
    private fun generateAndSendPacket() {
        val modulesData = null
        var samplesData = java.util.ArrayList<NibpModuleSample>(4);
        for (i in List(4) { it }) { // TODO define NIBP SPS
            // Cleared for each sample so that states which skip the generator add only the ramped
            // pressure.
            dataBuffer[0] = 0f
            when (status) {
                NibpStatus.NONE -> status = NibpStatus.INFLATING
                NibpStatus.INFLATING -> {
                    nibpGenerator.generateData(dataBuffer, 1, 1)
                    // At about 600 samples a second, 0.05 per sample is about 30 per second, so
                    // reaching a maxPressure of 180 takes 3600 samples, about 6 s.
                    currentPressure += inflateSlopeStep
                    // The check follows the step, so the first sample above maxPressure is still
                    // sent, tagged PEAK.
                    if (currentPressure > maxPressure)
                        status = NibpStatus.PEAK
                }

                NibpStatus.PEAK -> {
                    nibpGenerator.generateData(dataBuffer, 1, 1)
                    // Pressure holds at the level reached while the generator keeps adding its
                    // waveform.
                    peakSamplesRun++
                    if (peakSamplesRun > peakSamples)
                        status = NibpStatus.CONTROLLING
                }

                NibpStatus.CONTROLLING -> {
                    nibpGenerator.generateData(dataBuffer, 1, 1)
                    // Example: starting from 181 with slopeStep 0.01 and minPressure 40, about
                    // 14100 samples pass before FINISHING.
                    currentPressure -= slopeStep
                    if (currentPressure < minPressure)
                        status = NibpStatus.FINISHING
                }

                // FINISHING and IDLE each last one sample and add no generator value.
                NibpStatus.FINISHING -> status = NibpStatus.IDLE
                // Cancelling lets this run finish, so the remaining samples of the 4 are still
                // added with IDLE status and the packet is sent.
                NibpStatus.IDLE -> stopAcquisition()
                NibpStatus.ADJUSTING_CALIBRATION_OFFSET -> throw NotImplementedError()

                NibpStatus.CALIBRATING -> {
                    // No generator value is added; the pressure ramps by 0.05 per sample toward
                    // the target and then alternates around it, e.g. target 0 starting from 0
                    // gives -0.05, 0, -0.05.
                    currentPressure += if (currentPressure < calibrationTargetPressure) inflateSlopeStep else -inflateSlopeStep
                }

                else -> {}
            }

            val pressure = dataBuffer[0] + currentPressure
            // The status is read after the step, so a sample that crosses a limit already carries
            // the next status.
            samplesData.add(NibpModuleSample(bloodPressure = pressure, status = status))
        }
        val newPacket =
            med.inpulse.communication.core.protocol.message.ModulePacket(
                currentSampleId, samplesData, modulesData
            )
        // Grows by 4 per packet and is not reset by a new start.
        currentSampleId += samplesData.size

        val dataMessage = NibpDataMessage(newPacket)
        sendMessage(dataMessage)
    }

    override fun processMessage(newMessage: Message, eventLoop: ScheduledExecutorService) {
        // Started only once, 1 s after the first message of any kind and then every 5 s.
        if (batteryInfoTask == null) {
            batteryInfoTask = eventLoop.scheduleAtFixedRate(
                generateBatteryInfo,
                1,
                5,
                TimeUnit.SECONDS
            )
        }

        // Ping, Connect, StopNibp and StartNibpCalibration are matched by equality, the rest by
        // type.
        if (newMessage == Ping) {
            sendMessage(Pong)
        } else if (newMessage == Connect) {
            // acknowledged below, as BpScan's connection process needs
        } else if (newMessage is StartNibp) {
            // StartNibp replaces any running task, so a repeated start restarts the cycle from the
            // beginning.
            resetAcquisitionState(NibpStatus.INFLATING)
            // The limits are set after the reset and before scheduling, so the first run already
            // sees them.
            setupAcquisition(newMessage)
            startAcquisition(eventLoop)
        } else if (newMessage == StopNibp) {
            // Leaves status and pressure as they are; only a new start resets them.
            stopAcquisition()
        } else if (newMessage == StartNibpCalibration) {
            resetAcquisitionState(NibpStatus.CALIBRATING)
            // The target comes from the latest SetNibpCalibrationPressure, whether sent before or
            // after this start, and stays 0 if none was sent.
            startAcquisition(eventLoop)
        } else if (newMessage is SetNibpCalibrationParameters) {
            // TODO update calibration parameters
        } else if (newMessage is SetNibpCalibrationPressure) {
            // Read by every later CALIBRATING sample, so the ramp turns toward the new target from
            // the next packet.
            calibrationTargetPressure = newMessage.pressure.toFloat()
        } else if (newMessage is GetInfo) {
            sendMessage(
                MyInfo(
                    protocolVersion = 1,
                    deviceTypeByte = DeviceType.BPSCAN.deviceTypeByte,
                    firmwareVersion = 0x06,
                    macAddress = RemoteAddress("00:11:22:33:44:55")
                )
            )
        } else {
            // Unknown messages get only the Nack, not the Ack below.
            sendMessage(Nack(newMessage.type))
            return
        }

        // every handled message is acknowledged, also after a direct response
        sendMessage(Ack(newMessage.type))
    }

    private fun sendBatteryInfo() {
        sendMessage(
            BatteryInfoMessage(
                BatteryInfo.Normal(
                    120,
                    100,
                    null
                )
            )
        )
    }
}
