/*
 * Simulates an InMonitorBasic-type device on top of VirtualOperator. processMessage answers each
 * client request and starts or cancels periodic tasks, and those tasks stream made-up ECG/PPG,
 * NIBP, temperature and battery messages through sendMessage. VirtualOperator passes in its own
 * single-thread scheduler, and every task runs on it along with processMessage, so the counters
 * and NIBP fields below are touched from one thread only and need no locking. NIBP samples come
 * from a small state machine: inflate, hold at peak, deflate, finish. StartNibp sets its limits,
 * and a calibration mode instead steps the pressure toward a target. The battery task starts with
 * the first message of any kind, and StopAll does not stop it.
 */
package med.inpulse.communication.core.device.virtual.operator

import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import med.inpulse.communication.core.device.DeviceType
import med.inpulse.communication.core.device.data.BatteryInfo
import med.inpulse.communication.core.device.data.NibpStatus
import med.inpulse.communication.core.device.data.PpgSampleStatus
import med.inpulse.communication.core.device.data.PpgState
import med.inpulse.communication.core.device.module.hardware.Ads129xCalculator
import med.inpulse.communication.core.locator.bluetooth.RemoteAddress
import med.inpulse.communication.core.protocol.CodecSpec
import med.inpulse.communication.core.protocol.MonitorProtocol
import med.inpulse.communication.core.protocol.Protocol
import med.inpulse.communication.core.protocol.message.Ack
import med.inpulse.communication.core.protocol.message.BatteryInfoMessage
import med.inpulse.communication.core.protocol.message.EcgPpgData
import med.inpulse.communication.core.protocol.message.GetInfo
import med.inpulse.communication.core.protocol.message.Message
import med.inpulse.communication.core.protocol.message.ModulePacket
import med.inpulse.communication.core.protocol.message.MonitorEcgSample
import med.inpulse.communication.core.protocol.message.MonitorPpgSample
import med.inpulse.communication.core.protocol.message.MyInfo
import med.inpulse.communication.core.protocol.message.Nack
import med.inpulse.communication.core.protocol.message.NibpDataMessage
import med.inpulse.communication.core.protocol.message.NibpModuleSample
import med.inpulse.communication.core.protocol.message.Ping
import med.inpulse.communication.core.protocol.message.Pong
import med.inpulse.communication.core.protocol.message.SetEcgGain
import med.inpulse.communication.core.protocol.message.SetNibpCalibrationParameters
import med.inpulse.communication.core.protocol.message.SetNibpCalibrationPressure
import med.inpulse.communication.core.protocol.message.StartEcgPpg
import med.inpulse.communication.core.protocol.message.StartNibp
import med.inpulse.communication.core.protocol.message.StartNibpCalibration
import med.inpulse.communication.core.protocol.message.StartTemp
import med.inpulse.communication.core.protocol.message.StopAll
import med.inpulse.communication.core.protocol.message.StopNibp
import med.inpulse.communication.core.protocol.message.TempDataMessage
import med.inpulse.communication.core.protocol.message.TempModuleSample
import med.inpulse.communication.core.util.DataGenerator
import med.inpulse.communication.core.util.SinusoidalGenerator
import kotlin.math.roundToInt

/**
 * Each generator feeds one stream. ecgGenerator gives three lead values per ECG sample,
 * ppgGenerator gives two values per PPG sample, and nibpGenerator gives one offset that is added
 * to the simulated cuff pressure. remoteAddress is reported in the MyInfo reply to GetInfo.
 */
class VirtualInMonitorBasicOperator(
    protocol: Protocol = MonitorProtocol(),
    codecSpec: CodecSpec = CodecSpec(1),
    private val ecgGenerator: DataGenerator = SinusoidalGenerator(500.0, 1.0, 1.0),
    private val ppgGenerator: DataGenerator = SinusoidalGenerator(250.0, 1.0, 1.0),
    private val nibpGenerator: DataGenerator = SinusoidalGenerator(600.0, 1.0, 1.0),
    private val remoteAddress: RemoteAddress = defaultRemoteAddress
) : VirtualOperator(protocol, codecSpec) {
    /**
     * Gain 2, the one the InMonitorBasic's ECG/PPG module decodes with, until a SetEcgGain sets
     * another.
     */
    private var adsCalculator = Ads129xCalculator(2.4f, 2)
    /**
     * Id stamped on each EcgPpgData packet. It rises by one per packet and is never reset by
     * StopAll or a new StartEcgPpg; it is public, so outside code can read or set it.
     */
    var currentEcgPacketId: Int = 0
    private var ecgPpgAcquisitionTask: ScheduledFuture<*>? = null
    /**
     * maxPressure and minPressure come from StartNibp (maxPressure and finalCuffPressure).
     * Inflation stops once currentPressure exceeds maxPressure, and deflation stops once it falls
     * below minPressure; slopeStep is the amount removed per deflation sample.
     */
    private var maxPressure: Float = 0.0f
    private var minPressure: Float = 0.0f
    private var slopeStep: Float = 0.0f
    /**
     * Fixed rise per sample, used both for inflation and for stepping toward the calibration
     * target. At about 600 NIBP samples a second this is 30 pressure units per second, so reaching
     * a maxPressure of 150 takes roughly 3000 samples, about 5 seconds.
     */
    private val inflateSlopeStep: Float = 0.05f
    private var currentPressure: Float = 0.0f
    /**
     * Counts the samples spent in PEAK. It is incremented before the comparison with peakSamples,
     * so PEAK lasts 101 samples, about 0.17 s, before CONTROLLING begins.
     */
    private var peakSamplesRun: Int = 0
    private val peakSamples: Int = 100
    /**
     * Single-slot scratch for the NIBP generator output. runNibpPacket zeroes it before each step,
     * so steps that draw nothing report pure currentPressure.
     */
    private val nibpDataBuffer = FloatArray(1)
    /**
     * Both the state machine's position and the status tagged on every emitted NibpModuleSample.
     */
    private var status: NibpStatus = NibpStatus.NONE
    /**
     * Id of the first sample in the next NIBP packet. It grows by each packet's sample count (4)
     * and is not reset when a new measurement or calibration starts.
     */
    private var currentNibpSampleId: Int = 0
    private var nibpAcquisitionFuture: ScheduledFuture<*>? = null
    /**
     * Target for CALIBRATING, set by SetNibpCalibrationPressure. It keeps its last value, 0 at
     * first, if calibration starts before any target is sent.
     */
    private var calibrationTargetPressure: Float = 0.0f
    private var batteryInfoTask: ScheduledFuture<*>? = null
    private var tempDataTask: ScheduledFuture<*>? = null
    private var currentTempSampleId: Int = 0

    private val generateNibpPacket = Runnable {
        runNibpPacket()
    }

    /**
     * Three-slot scratch shared by ECG and PPG generation: ECG fills all three slots and PPG
     * overwrites the first two. Both run one after the other inside runEcgPpgPacket, so they never
     * overlap.
     */
    private val ecgPpgDataBuffer = FloatArray(3)
    private val generateEcgPpgPacket = Runnable {
        runEcgPpgPacket()
    }
    private val generateBatteryInfo = Runnable {
        runBatteryInfo()
    }

    private val generateTempPacket = Runnable {
        runTempPacket()
    }

    /**
     * Sends the same battery report every time the task fires: charge 120, voltageInCenti 100 and
     * a null third value.
     */
    private fun runBatteryInfo() {
        val charge: Int = 120
        val voltageInCenti: Int = 100
        val batteryInfo = BatteryInfo.Normal(
            charge,
            voltageInCenti,
            null
        )
        sendMessage(BatteryInfoMessage(batteryInfo))
    }

    /**
     * Builds one packet per 4 ms tick, holding two ECG samples and one PPG sample, which gives 500
     * ECG and 250 PPG samples per second. The post-increment means the first packet carries id 0.
     */
    private fun runEcgPpgPacket() {
        val firstEcgSample = generateEcgSample()
        val secondEcgSample = generateEcgSample()
        val ppgSample = generatePpgSample()
        sendMessage(
            EcgPpgData(
                currentEcgPacketId++,
                firstEcgSample,
                secondEcgSample,
                ppgSample
            )
        )
    }

    /**
     * Converts each of the three generated values to an ADC count with the current adsCalculator,
     * so a SetEcgGain changes the scale from the next sample on. The first MonitorEcgSample
     * argument is always 0.
     */
    private fun generateEcgSample(): MonitorEcgSample {
        val leadValues = IntArray(3)
        ecgGenerator.generateData(ecgPpgDataBuffer, 3, 1)
        for (i in leadValues.indices) {
            leadValues[i] = adsCalculator.voltageToAdc(ecgPpgDataBuffer[i])
        }
        return MonitorEcgSample(0, leadValues[0], leadValues[1], leadValues[2])
    }

    /**
     * Takes four state machine steps and emits one sample per step, tagged with the status after
     * that step. Example with maxPressure 150, finalCuffPressure 50 and slope 6: the pressure
     * climbs 0.05 per sample to just over 150, holds for 101 samples, falls 0.01 per sample to
     * just under 50, and then FINISHING and IDLE take one step each.
     */
    private fun runNibpPacket() {
        val nibpModuleSamples: MutableList<NibpModuleSample> = ArrayList(4)
        for (i in 0..3) {
            nibpDataBuffer[0] = 0.0f
            when (status) {
                // Moves to INFLATING without drawing a generator value, so this step's sample is
                // just currentPressure.
                NibpStatus.NONE -> {
                    status = NibpStatus.INFLATING
                }

                NibpStatus.INFLATING -> {
                    nibpGenerator.generateData(nibpDataBuffer, 1, 1)
                    currentPressure += inflateSlopeStep
                    if (currentPressure > maxPressure) {
                        status = NibpStatus.PEAK
                    }
                }

                // The pressure stays at the level reached while inflating; only the generator
                // offset varies.
                NibpStatus.PEAK -> {
                    nibpGenerator.generateData(nibpDataBuffer, 1, 1)
                    peakSamplesRun++
                    if (peakSamplesRun > peakSamples) {
                        status = NibpStatus.CONTROLLING
                    }
                }

                NibpStatus.CONTROLLING -> {
                    nibpGenerator.generateData(nibpDataBuffer, 1, 1)
                    currentPressure -= slopeStep
                    if (currentPressure < minPressure) {
                        status = NibpStatus.FINISHING
                    }
                }

                NibpStatus.FINISHING -> {
                    status = NibpStatus.IDLE
                }

                // cancel(false) lets the current run finish, so the remaining steps of this packet
                // are still emitted with status IDLE and the packet is still sent.
                NibpStatus.IDLE -> {
                    stopNibpAcquisition()
                }

                // Steps 0.05 toward calibrationTargetPressure without drawing the generator. Once
                // there it swings around the target instead of settling: with target 0, starting
                // from 0, the values go -0.05, 0, -0.05, 0.
                NibpStatus.CALIBRATING -> {
                    if (currentPressure < calibrationTargetPressure) {
                        currentPressure += inflateSlopeStep
                    } else {
                        currentPressure -= inflateSlopeStep
                    }
                }
                NibpStatus.ADJUSTING_CALIBRATION_OFFSET -> {
                    TODO()
                }

                else -> Unit
            }
            // The sample value is the generator offset plus the cuff pressure.
            nibpModuleSamples.add(
                NibpModuleSample(
                    nibpDataBuffer[0] + currentPressure,
                    status
                )
            )
        }
        val modulePacket = ModulePacket(currentNibpSampleId, nibpModuleSamples, null)
        // Advanced after the packet is built, so each packet carries the id of its first sample:
        // 0, then 4, then 8.
        currentNibpSampleId += nibpModuleSamples.size
        sendMessage(NibpDataMessage(modulePacket))
    }

    /**
     * Scales both values by 1024 and rounds, so 0.5 becomes 512 and -0.25 becomes -256. Infra and
     * red are each sent twice, and the PpgState is fixed.
     */
    private fun generatePpgSample(): MonitorPpgSample.V2 {
        ppgGenerator.generateData(ecgPpgDataBuffer, 2, 1)
        val infraValue = (ecgPpgDataBuffer[0] * 1024).roundToInt()
        val redValue = (ecgPpgDataBuffer[1] * 1024).roundToInt()
        return MonitorPpgSample.V2(
            infraValue, redValue, infraValue, redValue,
            PpgState(1, 1, 1, 1, 1, 1, 1, PpgSampleStatus.NORMAL)
        )
    }

    /**
     * Emits one constant temperature sample in its own packet, with a packet id that rises by one
     * each time.
     */
    private fun runTempPacket() {
        val sample = TempModuleSample(
            1024,
            1024
        )
        sendMessage(
            TempDataMessage(
                ModulePacket(
                    currentTempSampleId++,
                    listOf(sample),
                    null
                )
            )
        )
    }

    /**
     * Clears the state tied to one run and restarts the generator; the sample id and the
     * calibration target are kept.
     */
    private fun resetNibpAcquisitionState(initialStatus: NibpStatus) {
        status = initialStatus
        peakSamplesRun = 0
        currentPressure = 0.0f
        nibpGenerator.reset()
    }

    /**
     * Example: a slope of 6 gives 0.01 per sample, so deflating from 150 to 50 takes 10000
     * samples, about 17 seconds.
     */
    private fun setupNibpAcquisition(newMessage: StartNibp) {
        maxPressure = newMessage.maxPressure.toFloat()
        // Per-sample pressure step for a stream of about 600 samples per second
        slopeStep = newMessage.slope / 600.0f
        minPressure = newMessage.finalCuffPressure.toFloat()
    }

    /**
     * Calling StartEcgPpg twice cancels the first task before the second is scheduled.
     */
    private fun startEcgPpgAcquisition(eventLoop: ScheduledExecutorService) {
        ecgPpgAcquisitionTask?.cancel(false)
        // First packet after 4 ms, then one every 4 ms, which is 250 packets a second.
        ecgPpgAcquisitionTask = eventLoop.scheduleAtFixedRate(
            generateEcgPpgPacket,
            4,
            4,
            TimeUnit.MILLISECONDS
        )
    }

    /**
     * 6666 µs is about 150 runs per second. Restarting without StopNibp cancels the previous future.
     */
    private fun startNibpAcquisition(eventLoop: ScheduledExecutorService) {
        nibpAcquisitionFuture?.cancel(false)
        // With an initial delay of 0, the first packet is produced as soon as the event loop is
        // free.
        nibpAcquisitionFuture = eventLoop.scheduleAtFixedRate(
            generateNibpPacket,
            0,
            6666,
            TimeUnit.MICROSECONDS
        )
    }

    /**
     * First temperature packet after one second, then one each second; a repeated StartTemp
     * replaces the earlier task.
     */
    private fun startTempAcquisition(eventLoop: ScheduledExecutorService) {
        tempDataTask?.cancel(false)
        tempDataTask = eventLoop.scheduleAtFixedRate(generateTempPacket, 1, 1, TimeUnit.SECONDS)
    }

    /**
     * Each stop clears its field after cancelling, so a later start schedules a fresh task and a
     * second stop does nothing.
     */
    private fun stopEcgPpgAcquisition() {
        ecgPpgAcquisitionTask?.cancel(false)
        ecgPpgAcquisitionTask = null
    }

    private fun stopNibpAcquisition() {
        nibpAcquisitionFuture?.cancel(false)
        nibpAcquisitionFuture = null
    }

    private fun stopTempAcquisition() {
        tempDataTask?.cancel(false)
        tempDataTask = null
    }


    /**
     * Runs on the device loop for each decoded client message. Most branches fall through to the
     * Ack at the end, while unknown messages get a Nack and return early. The SetEcgGain branch
     * sends its own Ack and then also reaches the final one.
     */
    override fun processMessage(newMessage: Message, eventLoop: ScheduledExecutorService) {
        // Scheduled lazily on the first message: the first report comes after 1 s, then one every
        // 5 s. The null check keeps it to a single task.
        if (batteryInfoTask == null) {
            batteryInfoTask = eventLoop.scheduleAtFixedRate(
                generateBatteryInfo, 1, 5, TimeUnit.SECONDS
            )
        }
        when (newMessage) {
            Ping -> sendMessage(Pong)
            is StartNibp -> {
                // Resets to INFLATING, not NONE, so the first step already raises the pressure.
                resetNibpAcquisitionState(NibpStatus.INFLATING)
                setupNibpAcquisition(newMessage)
                startNibpAcquisition(eventLoop)
            }

            StopNibp -> stopNibpAcquisition()
            // Calibration reuses the NIBP task and sample id. It sets no limits; only
            // calibrationTargetPressure steers the pressure.
            StartNibpCalibration -> {
                resetNibpAcquisitionState(NibpStatus.CALIBRATING)
                startNibpAcquisition(eventLoop)
            }

            is SetNibpCalibrationParameters -> Unit
            is SetNibpCalibrationPressure -> {
                // Takes effect on the next NIBP step, so the target can change while calibration
                // runs.
                calibrationTargetPressure = newMessage.pressure.toFloat()
            }

            StartEcgPpg -> {
                startEcgPpgAcquisition(eventLoop)
            }

            StartTemp -> {
                startTempAcquisition(eventLoop)
            }
            StopAll -> {
                stopEcgPpgAcquisition()
                stopNibpAcquisition()
                stopTempAcquisition()
            }

            GetInfo -> {
                sendMessage(
                    MyInfo(
                        3,
                        DeviceType.INMONITOR_BASIC.deviceTypeByte,
                        6,
                        remoteAddress
                    )
                )
            }

            is SetEcgGain -> {
                // Replaces the calculator but keeps the 2.4f argument, so later ECG samples are
                // scaled with the new gain value.
                val ecgGain =  newMessage.ecgGain
                adsCalculator = Ads129xCalculator(2.4f, ecgGain.gainValue)
                sendMessage(Ack(newMessage.type))
            }

            else -> {
                // The return skips the final Ack, so an unhandled message gets only the Nack.
                sendMessage(Nack(newMessage.type))
                return
            }
        }
        sendMessage(Ack(newMessage.type))
    }
}

/**
 * The default address is the first vendor prefix in the INMONITOR_BASIC MAC pattern list, followed
 * by ":11:22:33".
 */
private val defaultRemoteAddress = RemoteAddress("${DeviceType.INMONITOR_BASIC.macPatternVendorList[0]}:11:22:33")
