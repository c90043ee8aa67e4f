/*
 * Converts monitor-device messages between objects and their byte form on okio buffers.
 * deserialize reads one type byte, maps it with typeForByte and runs the matching branch, which
 * reads that type's payload through the private read helpers. serialize writes the type byte, then
 * the payload through the matching write helpers, whose field order mirrors the readers.
 * mapMessageTypeToByte gives the numeric code for each supported type. The constructor flags pick
 * the NIBP packet size, diagnosis support and the V1 or V2 PPG layouts in both directions, so both
 * ends of a link must be built with the same settings; an instance holds no other state.
 */
package med.inpulse.communication.core.protocol

import med.inpulse.communication.core.device.data.NibpStatus
import med.inpulse.communication.core.device.data.PpgCalibrationParameters
import med.inpulse.communication.core.device.data.PpgDiagnosis
import med.inpulse.communication.core.device.data.PpgSampleStatus
import med.inpulse.communication.core.device.data.PpgState
import med.inpulse.communication.core.protocol.message.Ack
import med.inpulse.communication.core.protocol.message.BatteryInfoMessage
import med.inpulse.communication.core.protocol.message.Connect
import med.inpulse.communication.core.protocol.message.Disconnect
import med.inpulse.communication.core.protocol.message.EcgPpgData
import med.inpulse.communication.core.protocol.message.GetBatteryInfo
import med.inpulse.communication.core.protocol.message.GetInfo
import med.inpulse.communication.core.protocol.message.GetMac
import med.inpulse.communication.core.protocol.message.GetNibpCalibrationParameters
import med.inpulse.communication.core.protocol.message.GetPpgDiagnosis
import med.inpulse.communication.core.protocol.message.GetPpgParameters
import med.inpulse.communication.core.protocol.message.GoToBootloader
import med.inpulse.communication.core.protocol.message.Message
import med.inpulse.communication.core.protocol.message.MessageType
import med.inpulse.communication.core.protocol.message.ModulePacket
import med.inpulse.communication.core.protocol.message.MonitorEcgSample
import med.inpulse.communication.core.protocol.message.MonitorPpgSample
import med.inpulse.communication.core.protocol.message.MyInfo
import med.inpulse.communication.core.protocol.message.MyMac
import med.inpulse.communication.core.protocol.message.Nack
import med.inpulse.communication.core.protocol.message.NibpCalibrationParameters
import med.inpulse.communication.core.protocol.message.NibpDataMessage
import med.inpulse.communication.core.protocol.message.NibpModuleSample
import med.inpulse.communication.core.protocol.message.NibpProcedureCanceledByDevice
import med.inpulse.communication.core.protocol.message.NibpProcedurePeakFound
import med.inpulse.communication.core.protocol.message.NibpProcedureStartedByDevice
import med.inpulse.communication.core.protocol.message.Ping
import med.inpulse.communication.core.protocol.message.Pong
import med.inpulse.communication.core.protocol.message.PpgDiagnosisMessage
import med.inpulse.communication.core.protocol.message.PpgParameters
import med.inpulse.communication.core.protocol.message.PpgStartCalibration
import med.inpulse.communication.core.protocol.message.SetMac
import med.inpulse.communication.core.protocol.message.SetNibpCalibrationParameters
import med.inpulse.communication.core.protocol.message.SetNibpCalibrationPressure
import med.inpulse.communication.core.protocol.message.SetPpgParameters
import med.inpulse.communication.core.protocol.message.StartEcgPpg
import med.inpulse.communication.core.protocol.message.StartNibp
import med.inpulse.communication.core.protocol.message.StartNibpCalibration
import med.inpulse.communication.core.protocol.message.StartTemp
import med.inpulse.communication.core.protocol.message.StopAll
import med.inpulse.communication.core.protocol.message.StopNibp
import med.inpulse.communication.core.protocol.message.TempDataMessage
import med.inpulse.communication.core.protocol.message.TempModuleSample
import med.inpulse.communication.core.protocol.nibp.NibpMessageSerializer
import med.inpulse.communication.core.protocol.payloadSerializer.impl.BatteryInfoSerializer
import med.inpulse.communication.core.protocol.payloadSerializer.impl.MyInfoSerializer
import med.inpulse.communication.core.util.getIntFrom22Bits
import med.inpulse.communication.core.util.read24BitUInt
import med.inpulse.communication.core.util.readFloat
import med.inpulse.communication.core.util.write22BitInt
import med.inpulse.communication.core.util.write24BitInt

import okio.BufferedSink
import okio.BufferedSource

/**
 * Protocol implementation for monitor devices.
 */
class MonitorProtocol(
    // Number of NIBP samples carried by each NIBP data packet
    private val nibpSamplesPerPacket: Int = 4,
    // Whether the device supports PPG diagnosis message
    private val supportsPpgDiagnosis: Boolean = true,
    // Whether the device supports PPG calibration V2
    private val supportsPpgCalibrationV2: Boolean = true,
    // Whether the device supports PPG sample V2
    private val supportsPpgSampleV2: Boolean = true,
) : Protocol() {

    // Packs upper into the bits outside maskLower and lower into the bits of maskLower
    private fun assembleBitField(upper: Byte, lower: Byte, maskLower: Byte): Int {
        // With maskLower 0x0F, maskUpper is 0xF0 and has 4 trailing zero bits, so upper moves up 4
        // places. Upper 3 and lower 2 give 0x32. Bits that fall outside their half are dropped:
        // upper 0x13 gives 0x30, and lower 0x1A keeps only 0x0A.
        val maskUpper = maskLower.toInt().inv() and 0xFF
        return ((upper.toInt() shl maskUpper.countTrailingZeroBits()) and maskUpper) or
            (lower.toInt() and maskLower.toInt())
    }

    /**
     * Layout is one lead-off byte, then lead1, lead2 and lead3 through read24BitUInt.
     * writeEcgSample emits the same order, and each EcgPpgData message carries two of these
     * samples back to back.
     */
    private fun readEcgSample(buffer: BufferedSource): MonitorEcgSample {
        return MonitorEcgSample(
            leadOff = buffer.readByte(),
            lead1 = buffer.read24BitUInt(),
            lead2 = buffer.read24BitUInt(),
            lead3 = buffer.read24BitUInt()
        )
    }

    /**
     * Layout is a 7-byte V1 state followed by 21 single bytes in constructor order. Each byte is
     * masked with 0xFF so it reads as 0..255; 0x80 becomes 128, not -128. Values are taken as
     * sent, with none of the clamping that writePpgCalibrationParametersV1 applies.
     */
    private fun readPpgCalibrationParametersV1(buffer: BufferedSource): PpgCalibrationParameters.V1 {
        return PpgCalibrationParameters.V1(
            initialCalibrationState = readPpgStateV1(buffer),
            saturationPositive = buffer.readByte().toInt() and 0xFF,
            saturationNegative = buffer.readByte().toInt() and 0xFF,
            operationRangePositive = buffer.readByte().toInt() and 0xFF,
            operationRangeNegative = buffer.readByte().toInt() and 0xFF,
            leadoffThresholdPositive = buffer.readByte().toInt() and 0xFF,
            leadoffThresholdNegative = buffer.readByte().toInt() and 0xFF,
            controlWindow = buffer.readByte().toInt() and 0xFF,
            controlWindowActive = buffer.readByte().toInt() and 0xFF,
            maxBright = buffer.readByte().toInt() and 0xFF,
            minBright = buffer.readByte().toInt() and 0xFF,
            stepBright = buffer.readByte().toInt() and 0xFF,
            minGain1Red = buffer.readByte().toInt() and 0xFF,
            maxGain1Red = buffer.readByte().toInt() and 0xFF,
            minGain2Red = buffer.readByte().toInt() and 0xFF,
            maxGain2Red = buffer.readByte().toInt() and 0xFF,
            minGain1Infrared = buffer.readByte().toInt() and 0xFF,
            maxGain1Infrared = buffer.readByte().toInt() and 0xFF,
            minGain2Infrared = buffer.readByte().toInt() and 0xFF,
            maxGain2Infrared = buffer.readByte().toInt() and 0xFF,
            minAmbdac = buffer.readByte().toInt() and 0xFF,
            maxAmbdac = buffer.readByte().toInt() and 0xFF
        )
    }

    /**
     * Layout is two 5-byte V2 states (lead-off evaluation first, then initial calibration), one
     * control-window byte, and then phase configs up to the end of the source. No count is sent,
     * so the list length comes only from how many bytes remain.
     */
    private fun readPpgCalibrationParametersV2(buffer: BufferedSource): PpgCalibrationParameters.V2 {
        return PpgCalibrationParameters.V2(
            leadOffEvaluationState = readPpgStateV2(buffer),
            initialCalibrationState = readPpgStateV2(buffer),
            controlWindow = buffer.readByte().toInt() and 0xFF,
            controlPhaseConfigOrder = buildList {
                // request(28) is true only while at least 28 bytes can be had. The loop therefore
                // reads the rest of the source: nothing after the control window gives an empty
                // list, and a tail shorter than 28 bytes is left unread. The list must be the last
                // field of the message.
                while (buffer.request(28)) {
                    add(readPpgControlPhaseConfig(buffer))
                }
            }
        )
    }

    /**
     * Layout is a phase byte decoded by ControlPhase.fromByte, three unsigned bytes (min, max,
     * step), then eight getIntFrom22Bits values as red, aRed, ir and aIr min/max pairs.
     * writePpgControlPhaseConfig writes the same order, using hwByte and write22BitInt.
     */
    private fun readPpgControlPhaseConfig(buffer: BufferedSource): PpgCalibrationParameters.ControlPhaseConfig {
        return PpgCalibrationParameters.ControlPhaseConfig(
            controlPhase = PpgCalibrationParameters.ControlPhase.fromByte(buffer.readByte()),
            minValue = buffer.readByte().toInt() and 0xFF,
            maxValue = buffer.readByte().toInt() and 0xFF,
            step = buffer.readByte().toInt() and 0xFF,
            redMin = buffer.getIntFrom22Bits(),
            redMax = buffer.getIntFrom22Bits(),
            aRedMin = buffer.getIntFrom22Bits(),
            aRedMax = buffer.getIntFrom22Bits(),
            irMin = buffer.getIntFrom22Bits(),
            irMax = buffer.getIntFrom22Bits(),
            aIrMin = buffer.getIntFrom22Bits(),
            aIrMax = buffer.getIntFrom22Bits(),
        )
    }

    /**
     * Only the low five bits of the first status byte carry flags; its top three bits are ignored.
     * All eight bits of the second byte are used. The infix and binds tighter than >, so each flag
     * is (status and mask) > 0. A first byte of 0x11 sets PD_ALM and LEDSC.
     */
    private fun readPpgDiagnosis(buffer: BufferedSource): PpgDiagnosis {
        val status1 = buffer.readByte().toInt() and 0xFF
        val status2 = buffer.readByte().toInt() and 0xFF
        return PpgDiagnosis(
            PD_ALM = status1 and 0x10 > 0,
            LED_ALM = status1 and 0x08 > 0,
            LED1OPEN = status1 and 0x04 > 0,
            LED2OPEN = status1 and 0x02 > 0,
            LEDSC = status1 and 0x01 > 0,
            OUTPSHGND = status2 and 0x80 > 0,
            OUTNSHGND = status2 and 0x40 > 0,
            PDOC = status2 and 0x20 > 0,
            PDSC = status2 and 0x10 > 0,
            INNSCGND = status2 and 0x08 > 0,
            INPSCGND = status2 and 0x04 > 0,
            INNSCLED = status2 and 0x02 > 0,
            INPSCLED = status2 and 0x01 > 0,
        )
    }

    /**
     * The layout comes from supportsPpgSampleV2, not from the bytes. V2 is four getIntFrom22Bits
     * values followed by a 5-byte V2 state. V1 is two little-endian 32-bit ints and a status byte,
     * plus an optional 7-byte V1 state.
     */
    private fun readPpgSample(buffer: BufferedSource): MonitorPpgSample {
        return if (supportsPpgSampleV2) {
            val red = buffer.getIntFrom22Bits()
            val infraRed = buffer.getIntFrom22Bits()
            val redLight = buffer.getIntFrom22Bits()
            val infraRedLight = buffer.getIntFrom22Bits()
            MonitorPpgSample.V2(red, infraRed, redLight, infraRedLight, readPpgStateV2(buffer))
        } else {
            val red = buffer.readIntLe()
            val infraRed = buffer.readIntLe()
            val status = PpgSampleStatus.fromByte(buffer.readByte())
            // The state is read only when at least 7 bytes remain, which is its exact V1 size.
            // Otherwise state is null and any shorter remainder stays in the source.
            // writePpgSample writes the state only when it is non-null, so both directions agree.
            val state = if (buffer.request(7)) readPpgStateV1(buffer) else null
            MonitorPpgSample.V1(status, red, infraRed, state)
        }
    }

    /**
     * Parameter messages pick their state layout by supportsPpgCalibrationV2, the same flag that
     * writePpgParameters uses, so reads and writes always match.
     */
    private fun readPpgState(buffer: BufferedSource): PpgState {
        return if (supportsPpgCalibrationV2) readPpgStateV2(buffer) else readPpgStateV1(buffer)
    }

    /**
     * Reads seven unsigned bytes in the order red gain 1, red gain 2, red LED, IR gain 1, IR gain
     * 2, IR LED, ambdac. The V1 layout has no status byte, so status is always NONE.
     * writePpgStateV1 writes the same seven bytes in the same order.
     */
    private fun readPpgStateV1(buffer: BufferedSource): PpgState {
        var gainRed1 = buffer.readByte().toInt() and 0xFF
        var gainRed2 = buffer.readByte().toInt() and 0xFF
        val ledRed = buffer.readByte().toInt() and 0xFF
        var gainIR1 = buffer.readByte().toInt() and 0xFF
        var gainIR2 = buffer.readByte().toInt() and 0xFF
        val ledIR = buffer.readByte().toInt() and 0xFF
        val ambdac = buffer.readByte().toInt() and 0xFF
        return PpgState(
            gainRed1 = gainRed1,
            gainRed2 = gainRed2,
            ledRed = ledRed,
            gainIR1 = gainIR1,
            gainIR2 = gainIR2,
            ledIR = ledIR,
            ambdac = ambdac,
            status = PpgSampleStatus.NONE
        )
    }

    /**
     * Reads five bytes. Byte 0 holds red gain 1 and gain 2 in its high and low nibbles, byte 1
     * holds the IR gains the same way, and bytes 2 and 3 are the full LED levels. Byte 4 holds the
     * status in its high nibble and ambdac in its low nibble. For example, 0x32 gives gainRed1 3
     * and gainRed2 2, and 0x25 gives status value 2 and ambdac 5.
     */
    private fun readPpgStateV2(buffer: BufferedSource): PpgState {
        val packedRed = buffer.readByte().toInt() and 0xFF
        val packedIr = buffer.readByte().toInt() and 0xFF
        val ledRed = buffer.readByte().toInt() and 0xFF
        val ledIr = buffer.readByte().toInt() and 0xFF
        val packedStatus = buffer.readByte().toInt() and 0xFF
        val ppgSampleStatusValue = (packedStatus and 0xF0) shr 4
        val status = PpgSampleStatus.fromByte(ppgSampleStatusValue.toByte())
        return PpgState(
            gainRed1 = (packedRed and 0xF0) shr 4,
            gainRed2 = (packedRed and 0x0F),
            ledRed = ledRed,
            gainIR1 = (packedIr and 0xF0) shr 4,
            gainIR2 = (packedIr and 0x0F),
            ledIR = ledIr,
            ambdac = packedStatus and 0x0F,
            status = status
        )
    }

    /**
     * writeByte keeps only the low 8 bits of its Int argument, which mirrors the single lead-off
     * byte read by readEcgSample.
     */
    private fun writeEcgSample(buffer: BufferedSink, ecgSample: MonitorEcgSample) {
        buffer.writeByte(ecgSample.leadOff.toInt())
        buffer.write24BitInt(ecgSample.lead1)
        buffer.write24BitInt(ecgSample.lead2)
        buffer.write24BitInt(ecgSample.lead3)
    }

    /**
     * Clamps before writing. Gain-1 limits go to 1..7, gain-2 limits to 0..4 and ambdac limits to
     * 0..10, and each max is raised to at least its min. The initial state is then forced inside
     * those limits. For example, minGain1Red 0, maxGain1Red 9 and an initial gainRed1 of 8 are
     * written as 1, 7 and 7.
     */
    private fun writePpgCalibrationParametersV1(buffer: BufferedSink, parameters: PpgCalibrationParameters.V1) {
        val gain1BetweenMin = parameters.minGain1Red.coerceIn(1, 7)
        val gain1BetweenMax = parameters.maxGain1Red.coerceIn(gain1BetweenMin, 7)
        val gainReductionMin = parameters.minGain2Red.coerceIn(0, 4)
        val gainReductionMax = parameters.maxGain2Red.coerceIn(gainReductionMin, 4)
        val gain1BetweenIrMin = parameters.minGain1Infrared.coerceIn(1, 7)
        val gain1BetweenIrMax = parameters.maxGain1Infrared.coerceIn(gain1BetweenIrMin, 7)
        val gainReductionIrMin = parameters.minGain2Infrared.coerceIn(0, 4)
        val gainReductionIrMax = parameters.maxGain2Infrared.coerceIn(gainReductionIrMin, 4)
        val ambdacMin = parameters.minAmbdac.coerceIn(0, 10)
        val ambdacMax = parameters.maxAmbdac.coerceIn(ambdacMin, 10)
        val ledBetweenMax = parameters.maxBright
        // Every coerceIn here needs its lower bound to be at most its upper bound. The max limits
        // were already raised to their mins, so that holds. For the LED values, maxBright must not
        // be negative, or coerceIn throws IllegalArgumentException.
        val initGain1Between = parameters.initialCalibrationState.gainRed1.coerceIn(gain1BetweenMin, gain1BetweenMax)
        val initGainReduction = parameters.initialCalibrationState.gainRed2.coerceIn(gainReductionMin, gainReductionMax)
        val initLedBetween = parameters.initialCalibrationState.ledRed.coerceIn(0, ledBetweenMax)
        val initGain1BetweenIr = parameters.initialCalibrationState.gainIR1.coerceIn(gain1BetweenIrMin, gain1BetweenIrMax)
        val initGainReductionIr = parameters.initialCalibrationState.gainIR2.coerceIn(gainReductionIrMin, gainReductionIrMax)
        val initLedBetweenIr = parameters.initialCalibrationState.ledIR.coerceIn(0, ledBetweenMax)
        val initAmbdac = parameters.initialCalibrationState.ambdac.coerceIn(ambdacMin, ambdacMax)
        // Write order mirrors readPpgCalibrationParametersV1: seven initial-state bytes, eleven
        // plain parameters, then the ten clamped limits. Because of the clamping, reading the
        // bytes back can give values that differ from the input object.
        buffer.writeByte(initGain1Between)
        buffer.writeByte(initGainReduction)
        buffer.writeByte(initLedBetween)
        buffer.writeByte(initGain1BetweenIr)
        buffer.writeByte(initGainReductionIr)
        buffer.writeByte(initLedBetweenIr)
        buffer.writeByte(initAmbdac)
        buffer.writeByte(parameters.saturationPositive)
        buffer.writeByte(parameters.saturationNegative)
        buffer.writeByte(parameters.operationRangePositive)
        buffer.writeByte(parameters.operationRangeNegative)
        buffer.writeByte(parameters.leadoffThresholdPositive)
        buffer.writeByte(parameters.leadoffThresholdNegative)
        buffer.writeByte(parameters.controlWindow)
        buffer.writeByte(parameters.controlWindowActive)
        buffer.writeByte(parameters.maxBright)
        buffer.writeByte(parameters.minBright)
        buffer.writeByte(parameters.stepBright)
        buffer.writeByte(gain1BetweenMin)
        buffer.writeByte(gain1BetweenMax)
        buffer.writeByte(gainReductionMin)
        buffer.writeByte(gainReductionMax)
        buffer.writeByte(gain1BetweenIrMin)
        buffer.writeByte(gain1BetweenIrMax)
        buffer.writeByte(gainReductionIrMin)
        buffer.writeByte(gainReductionIrMax)
        buffer.writeByte(ambdacMin)
        buffer.writeByte(ambdacMax)
    }

    /**
     * Writes no count and does no clamping. The reader sizes the phase list from the bytes that
     * remain, so nothing may be written after the last config.
     */
    private fun writePpgCalibrationParametersV2(buffer: BufferedSink, parameters: PpgCalibrationParameters.V2) {
        writePpgStateV2(buffer, parameters.leadOffEvaluationState)
        writePpgStateV2(buffer, parameters.initialCalibrationState)
        buffer.writeByte(parameters.controlWindow)
        for (config in parameters.controlPhaseConfigOrder) {
            writePpgControlPhaseConfig(buffer, config)
        }
    }

    private fun writePpgControlPhaseConfig(buffer: BufferedSink, config: PpgCalibrationParameters.ControlPhaseConfig) {
        // hwByte is the byte that ControlPhase.fromByte turns back into the phase on the reading
        // side.
        buffer.writeByte(config.controlPhase.hwByte.toInt())
        buffer.writeByte(config.minValue)
        buffer.writeByte(config.maxValue)
        buffer.writeByte(config.step)
        buffer.write22BitInt(config.redMin)
        buffer.write22BitInt(config.redMax)
        buffer.write22BitInt(config.aRedMin)
        buffer.write22BitInt(config.aRedMax)
        buffer.write22BitInt(config.irMin)
        buffer.write22BitInt(config.irMax)
        buffer.write22BitInt(config.aIrMin)
        buffer.write22BitInt(config.aIrMax)
    }

    /**
     * V2 writes 5 bytes and packs the status into them. V1 writes 7 bytes and has no place for the
     * status, so it is dropped. SetPpgParameters and PpgParameters both go through here.
     */
    private fun writePpgParameters(buffer: BufferedSink, parameters: PpgState) {
        // Choice is made by supportsPpgCalibrationV2, matching the layout readPpgState uses.
        if (supportsPpgCalibrationV2) {
            writePpgStateV2(buffer, parameters)
        } else {
            writePpgStateV1(buffer, parameters)
        }
    }

    /**
     * The layout follows the sample's own subtype, but the reader picks by supportsPpgSampleV2.
     * The subtype passed in must therefore match how the receiving side is configured.
     */
    private fun writePpgSample(buffer: BufferedSink, ppgSample: MonitorPpgSample) {
        when (ppgSample) {
            is MonitorPpgSample.V1 -> {
                // Little-endian, the same as the readIntLe calls in the V1 branch of
                // readPpgSample.
                buffer.writeIntLe(ppgSample.red)
                buffer.writeIntLe(ppgSample.infraRed)
                buffer.writeByte(ppgSample.status.byte.toInt())
                if (ppgSample.state != null) {
                    writePpgStateV1(buffer, ppgSample.state)
                }
            }

            is MonitorPpgSample.V2 -> {
                buffer.write22BitInt(ppgSample.red)
                buffer.write22BitInt(ppgSample.infraRed)
                buffer.write22BitInt(ppgSample.redLight)
                buffer.write22BitInt(ppgSample.infraRedLight)
                writePpgStateV2(buffer, ppgSample.state)
            }
        }
    }

    /**
     * Each writeByte keeps only the low 8 bits, so a value of 256 goes out as 0.
     */
    private fun writePpgStateV1(buffer: BufferedSink, state: PpgState) {
        buffer.writeByte(state.gainRed1)
        buffer.writeByte(state.gainRed2)
        buffer.writeByte(state.ledRed)
        buffer.writeByte(state.gainIR1)
        buffer.writeByte(state.gainIR2)
        buffer.writeByte(state.ledIR)
        buffer.writeByte(state.ambdac)
    }

    /**
     * Every nibble passes through assembleBitField with 0x0F, so gains, the status byte and ambdac
     * above 15 lose their upper bits. Gains 3 and 2 give 0x32; a status byte of 2 with ambdac 5
     * gives 0x25.
     */
    private fun writePpgStateV2(buffer: BufferedSink, state: PpgState) {
        val packedRed = assembleBitField(state.gainRed1.toByte(), state.gainRed2.toByte(), 0x0F)
        val packedIr = assembleBitField(state.gainIR1.toByte(), state.gainIR2.toByte(), 0x0F)
        val packedStatus = assembleBitField(state.status.byte, state.ambdac.toByte(), 0x0F)
        buffer.writeByte(packedRed)
        buffer.writeByte(packedIr)
        buffer.writeByte(state.ledRed)
        buffer.writeByte(state.ledIR)
        buffer.writeByte(packedStatus)
    }

    /**
     * The result is unchanged when isTrue is false. Chained calls build a flag byte:
     * 0.maskIfTrue(0x10, true).maskIfTrue(0x01, true) gives 0x11.
     */
    private fun Int.maskIfTrue(mask: Int, isTrue: Boolean): Int {
        return this or (if (isTrue) mask else 0)
    }

    /**
     * Deserialize a [BufferedSource] into a protocol message.
     *
     * @param source Buffer containing the serialized message.
     * @return [Result] object containing the successfully deserialized message or the appropriate [Throwable].
     */
    override fun deserialize(source: BufferedSource): Result<Message> {
        // The type byte is consumed first, and everything after it is that type's payload. On an
        // exhausted source, okio's readByte throws EOFException. That exception escapes
        // deserialize instead of being returned as a Result.failure, as do read errors inside the
        // branches.
        val typeByte = source.readByte()

        // Most branches consume exactly their payload. The exceptions are PpgStartCalibration in
        // V2, which reads to the end of the source, and V1 PPG samples, whose state is optional.
        return when (typeForByte(typeByte)) {

            // Commands / Replies

            MessageType.Ping -> Result.success(Ping)
            MessageType.Pong -> Result.success(Pong)

            MessageType.Connect -> Result.success(Connect)
            MessageType.Disconnect -> Result.success(Disconnect)

            MessageType.GetInfo -> Result.success(GetInfo)
            // The MyInfo payload is decoded entirely by MyInfoSerializer.
            MessageType.MyInfo -> Result.success(MyInfoSerializer.deserializePayload(source))

            MessageType.GetMac -> Result.success(GetMac)
            MessageType.MyMac -> Result.success(MyMac(readMacAddressString(source)))
            MessageType.SetMac -> Result.success(SetMac(readMacAddressString(source)))

            // Data messages

            MessageType.TempData -> {
                // The sample ID is a little-endian int, and the two temperatures are okio
                // readShort values, which are big-endian. The packet always holds exactly one
                // sample.
                val sampleIdOfFirst = source.readIntLe()
                val rawTemp1 = source.readShort()
                val rawTemp2 = source.readShort()
                val sample = TempModuleSample(rawTemp1, rawTemp2)
                val tempDataMessage = TempDataMessage(
                    ModulePacket(sampleIdOfFirst, listOf(sample), null)
                )
                Result.success(tempDataMessage)
            }

            MessageType.NibpData -> {
                val sampleIdStep = nibpSamplesPerPacket
                // The wire carries the first sample ID divided by the packet size. With 4 samples
                // per packet, a wire value of 10 becomes 40. Exactly nibpSamplesPerPacket samples
                // of 5 bytes each are then read: a little-endian float bit pattern and a status
                // byte. A shorter payload ends in EOFException.
                val sampleIdOfFirst = source.readIntLe() * sampleIdStep // Unmask back to real sample ID
                val samples =
                    List(sampleIdStep) {
                        val bloodPressure = Float.fromBits(source.readIntLe())
                        val status = NibpStatus.withValue(source.readByte())
                        NibpModuleSample(bloodPressure, status)
                    }
                Result.success(
                    NibpDataMessage(ModulePacket(sampleIdOfFirst, samples, null))
                )
            }

            // Device specific messages

            MessageType.StartNibpProcedure -> {
                // Field order is two little-endian shorts, three raw bytes, then three readFloat
                // values.
                val cuff = source.readShortLe()
                val systole = source.readShortLe()
                val sTimeOut = source.readByte()
                val sMaxPressure = source.readByte()
                val sStep = source.readByte()
                val sDescentFactor = source.readFloat()
                val sMinValueUnits = source.readFloat()
                val sOffset = source.readFloat()
                Result.success(
                    StartNibp(cuff, systole, sTimeOut, sMaxPressure, sStep, sDescentFactor, sMinValueUnits, sOffset)
                )
            }

            MessageType.NibpCalibrationParameters ->
                Result.success(NibpMessageSerializer.readNibpCalibrationParameters(source).getOrThrow())
            MessageType.SetNibpCalibrationParameters ->
                Result.success(NibpMessageSerializer.readSetNibpCalibrationParameters(source).getOrThrow())
            MessageType.SetNibpCalibrationPressure ->
                Result.success(NibpMessageSerializer.readSetNibpCalibrationPressure(source).getOrThrow())

            MessageType.EcgPpgData -> {
                // Layout is a little-endian packet ID, two ECG samples, then one PPG sample whose
                // layout depends on supportsPpgSampleV2.
                val packetId = source.readIntLe()
                val ecgSample1 = readEcgSample(source)
                val ecgSample2 = readEcgSample(source)
                val ppgSample = readPpgSample(source)
                Result.success(EcgPpgData(packetId, ecgSample1, ecgSample2, ppgSample))
            }

            MessageType.PpgDiagnosis -> {
                // When the flag is off, the payload is not read and its two bytes stay in the
                // source.
                if (supportsPpgDiagnosis) {
                    Result.success(PpgDiagnosisMessage(readPpgDiagnosis(source)))
                } else {
                    Result.failure(getUnsupportedMessageParsing(typeByte, "MonitorProtocol"))
                }
            }

            // Both parameter messages decode their state through readPpgState, so the layout
            // follows supportsPpgCalibrationV2.
            MessageType.PpgSetParameters -> Result.success(SetPpgParameters(readPpgState(source)))
            MessageType.PpgParameters -> Result.success(PpgParameters(readPpgState(source)))
            MessageType.PpgStartCalibration -> {
                // The same flag picks the layout in writePpgCalibrationParametersV1 and V2. A V2
                // read consumes the rest of the source.
                val params = if (supportsPpgCalibrationV2) {
                    readPpgCalibrationParametersV2(source)
                } else {
                    readPpgCalibrationParametersV1(source)
                }
                Result.success(PpgStartCalibration(params))
            }

            // The battery payload is decoded entirely by BatteryInfoSerializer.
            MessageType.BatteryInfo -> Result.success(BatteryInfoSerializer.deserializePayload(source))

            // Empty commands

            MessageType.StartEcgPpg -> Result.success(StartEcgPpg)
            MessageType.StartTemp -> Result.success(StartTemp)
            MessageType.StopAll -> Result.success(StopAll)
            MessageType.StopNibp -> Result.success(StopNibp)
            MessageType.StartNibpCalibration -> Result.success(StartNibpCalibration)
            MessageType.GetNibpCalibrationParameters -> Result.success(GetNibpCalibrationParameters)
            MessageType.NibpProcedurePeakFound -> Result.success(NibpProcedurePeakFound)
            MessageType.NibpProcedureStartedByDevice -> Result.success(NibpProcedureStartedByDevice)
            MessageType.NibpProcedureCanceledByDevice -> Result.success(NibpProcedureCanceledByDevice)
            MessageType.PpgGetParameters -> Result.success(GetPpgParameters)
            // This request has no payload. Like PpgDiagnosis, it is rejected as a failure when
            // supportsPpgDiagnosis is false.
            MessageType.GetPpgDiagnosis -> {
                if (supportsPpgDiagnosis) {
                    Result.success(GetPpgDiagnosis)
                } else {
                    Result.failure(getUnsupportedMessageParsing(typeByte, "MonitorProtocol"))
                }
            }
            MessageType.GetBatteryInfo -> Result.success(GetBatteryInfo)
            MessageType.GoToBootloader -> Result.success(GoToBootloader)

            // Empty replies

            MessageType.Ack -> {
                // Ack and Nack carry one extra byte, the type code of the message being answered,
                // mapped through typeForByte. serialize writes it back with byteForType.
                val ackMessageType = typeForByte(source.readByte())
                Result.success(Ack(ackMessageType))
            }
            MessageType.Nack -> {
                val ackMessageType = typeForByte(source.readByte())
                Result.success(Nack(ackMessageType))
            }

            else -> Result.failure(getUnsupportedMessageParsing(typeByte, "MonitorProtocol"))
        }
    }

    /**
     * Serialize a protocol message and write it to a [BufferedSink].
     *
     * @param message Message object.
     * @param sink Buffer where the message is written to.
     */
    override fun serialize(message: Message, sink: BufferedSink) {
        // The type check runs before any byte is written. Once the type byte is in the sink, a
        // later rejecting branch leaves that byte behind.
        val requestTypeByte = byteForType(message.type)
        if (requestTypeByte == PROTOCOL_UNKNOWN_MESSAGE_TYPE_BYTE)
            throwUnsupportedMessageSerialization(message, "MonitorProtocol")
        sink.writeByte(requestTypeByte)

        when (message) {
            // Commands / (Empty) replies

            is Ack -> sink.writeByte(byteForType(message.ackedMessage))
            is Nack -> sink.writeByte(byteForType(message.nackedMessage))

            // (Cmd) replies

            is MyInfo -> MyInfoSerializer.serializePayload(sink, message)

            is MyMac -> sink.writeUtf8(message.macAddress.toString())

            is BatteryInfoMessage -> BatteryInfoSerializer.serializePayload(sink, message)

            // Data messages

            is TempDataMessage -> {
                // Writes the first sample ID multiplied by the sample count, then the two
                // temperatures of each sample with okio writeShort, which is big-endian.
                val sampleIdStep = message.data.samples.size
                sink.writeIntLe(message.data.sampleIdOfFirst * sampleIdStep) // mask sampleId
                message.data.samples.forEach {
                    sink.writeShort(it.rawTemp1.toInt())
                    sink.writeShort(it.rawTemp2.toInt())
                }
            }

            is EcgPpgData -> {
                // Same order that deserialize reads: packet ID little-endian, both ECG samples,
                // then the PPG sample.
                sink.writeIntLe(message.packetId)
                writeEcgSample(sink, message.ecgSample1)
                writeEcgSample(sink, message.ecgSample2)
                writePpgSample(sink, message.ppgSample)
            }

            is NibpDataMessage -> {
                // This is the inverse of the multiplication in deserialize: 40 with 4 samples is
                // sent as 10. Integer division truncates, so 42 is also sent as 10 and reads back
                // as 40. An empty sample list makes the division throw ArithmeticException.
                val sampleIdStep = message.data.samples.size
                sink.writeIntLe(message.data.sampleIdOfFirst / sampleIdStep)  // mask sampleId
                message.data.samples.forEach {
                    // Each sample is its float bit pattern as a little-endian int, then one status
                    // byte, 5 bytes in all, matching the read loop.
                    sink.writeIntLe(it.bloodPressure.toBits())
                    sink.writeByte(it.status.statusValue.toInt())
                }
            }

            // Device specific messages

            is StartNibp -> {
                // The StartNibp payload is written entirely by NibpMessageSerializer.
                NibpMessageSerializer.writeStartNibp(sink, message)
            }

            is NibpCalibrationParameters -> NibpMessageSerializer.writeNibpCalibrationParameters(
                sink,
                message.calibrationGain
            )

            is SetNibpCalibrationParameters -> NibpMessageSerializer.writeSetNibpCalibrationParameters(
                sink,
                message.calibrationGain
            )

            is SetNibpCalibrationPressure -> NibpMessageSerializer.writeSetNibpCalibrationPressure(
                sink,
                message.pressure
            )

            is PpgStartCalibration -> {
                val params = message.params
                // V1 parameters are written only when supportsPpgCalibrationV2 is off, and V2 only
                // when it is on. Any other pairing reaches throwUnsupportedMessageSerialization
                // after the type byte has been written.
                if (params is PpgCalibrationParameters.V1 && !supportsPpgCalibrationV2) {
                    writePpgCalibrationParametersV1(sink, params)
                } else if (params is PpgCalibrationParameters.V2 && supportsPpgCalibrationV2) {
                    writePpgCalibrationParametersV2(sink, params)
                } else {
                    throwUnsupportedMessageSerialization(message, "MonitorProtocol")
                }
            }

            is SetPpgParameters -> {
                // Uses the same flag-chosen layout that deserialize applies to PpgSetParameters.
                writePpgParameters(sink, message.params)
            }

            is PpgParameters -> {
                writePpgParameters(sink, message.params)
            }

            is PpgDiagnosisMessage -> {
                if (supportsPpgDiagnosis) {
                    // The bit positions mirror readPpgDiagnosis. The top three bits of byte1 are
                    // always 0. PD_ALM and LEDSC alone give byte1 0x11.
                    val byte1 = 0
                        .maskIfTrue(0b00010000, message.diagnosis.PD_ALM)
                        .maskIfTrue(0b00001000, message.diagnosis.LED_ALM)
                        .maskIfTrue(0b00000100, message.diagnosis.LED1OPEN)
                        .maskIfTrue(0b00000010, message.diagnosis.LED2OPEN)
                        .maskIfTrue(0b00000001, message.diagnosis.LEDSC)
                    val byte2 = 0
                        .maskIfTrue(0b10000000, message.diagnosis.OUTPSHGND)
                        .maskIfTrue(0b01000000, message.diagnosis.OUTNSHGND)
                        .maskIfTrue(0b00100000, message.diagnosis.PDOC)
                        .maskIfTrue(0b00010000, message.diagnosis.PDSC)
                        .maskIfTrue(0b00001000, message.diagnosis.INNSCGND)
                        .maskIfTrue(0b00000100, message.diagnosis.INPSCGND)
                        .maskIfTrue(0b00000010, message.diagnosis.INNSCLED)
                        .maskIfTrue(0b00000001, message.diagnosis.INPSCLED)
                    // byte1 is written first because readPpgDiagnosis takes status1 from the first
                    // byte.
                    sink.writeByte(byte1)
                    sink.writeByte(byte2)
                } else {
                    throwUnsupportedMessageSerialization(message, "MonitorProtocol")
                }
            }

            // Empty commands

            Connect, Disconnect,
            GetInfo,
            GetMac,
            Ping, Pong,
            StartEcgPpg,
            StartTemp,
            StopAll,
            StopNibp,
            StartNibpCalibration,
            GetNibpCalibrationParameters,
            NibpProcedureStartedByDevice,
            NibpProcedureCanceledByDevice,
            NibpProcedurePeakFound,
            GetPpgParameters,
            GetBatteryInfo,
            GoToBootloader -> {}

            // GetPpgDiagnosis has no payload, and only the type byte is written. It is rejected
            // when supportsPpgDiagnosis is false, matching deserialize.
            GetPpgDiagnosis -> {
                if (!supportsPpgDiagnosis) {
                    throwUnsupportedMessageSerialization(message, "MonitorProtocol")
                }
            }

            else -> throwUnsupportedMessageSerialization(message, "MonitorProtocol")
        }
    }

    /**
     * Maps a message type to the appropriate byte value.
     *
     * @param type Message type to be mapped.
     * @return Byte value corresponding to the message type. Returns null for unsupported message types.
     */
    override fun mapMessageTypeToByte(type: MessageType): Byte? = when (type) {
        // Each branch yields an Int code that the trailing ?.toByte() narrows. Types with no
        // branch give null. The same numbers must be used by the device on the other end of the
        // link.
        MessageType.Ping -> 4
        MessageType.Pong -> 5

        MessageType.Connect -> 16
        MessageType.Disconnect -> 17

        MessageType.GetInfo -> 21
        MessageType.MyInfo -> 22

        MessageType.GetMac -> 48
        MessageType.MyMac -> 49

        MessageType.TempData -> 66

        MessageType.StartTemp -> 34

        MessageType.NibpData -> 65

        MessageType.StartNibpProcedure -> 33
        MessageType.StopNibp -> 37

        MessageType.NibpProcedureStartedByDevice -> 40
        MessageType.NibpProcedureCanceledByDevice -> 38
        MessageType.NibpProcedurePeakFound -> 41

        MessageType.NibpCalibrationParameters -> 46
        MessageType.SetNibpCalibrationParameters -> 44
        MessageType.SetNibpCalibrationPressure -> 43
        MessageType.StartNibpCalibration -> 42
        MessageType.GetNibpCalibrationParameters -> 45

        // Ack and Nack are followed on the wire by one byte holding the code of the answered type.
        MessageType.Ack -> 0
        MessageType.Nack -> 1

        MessageType.EcgPpgData -> 64

        MessageType.PpgDiagnosis -> 88

        MessageType.PpgStartCalibration -> 83

        MessageType.PpgGetParameters -> 80
        MessageType.PpgSetParameters -> 81
        MessageType.PpgParameters -> 82

        MessageType.StartEcgPpg -> 32

        MessageType.StopAll -> 39

        MessageType.GetPpgDiagnosis -> 87

        MessageType.BatteryInfo -> 50

        // 137 does not fit a signed Byte, so toByte stores it as -119, which has the same bit
        // pattern 0x89.
        MessageType.GoToBootloader -> 137

        else -> null
    }?.toByte()

    /**
     * TAG holds the same text that the unsupported-message calls in this class pass as a literal.
     */
    companion object {
        const val TAG = "MonitorProtocol"
    }
}
