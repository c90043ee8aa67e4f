/*
 * Converts between RespironicsPacket objects and the byte frames of a sensor's serial protocol.
 * Each frame is a command byte with bit 7 set, a byte count, payload bytes and a 7-bit checksum.
 * Decoding runs through one callback-driven deserializeMessage core; the ByteArray and okio
 * BufferedSource overloads only adapt their input to its three callbacks. Encoding in
 * serializePacket writes the command, reserves the count byte, writes the payload, then back-fills
 * the count and appends the checksum from calculateChecksum, which isValidPacket checks in
 * reverse. The Byte extension functions at the end map single payload bytes to typed values, and
 * most fall back to a default for unknown bytes.
 */
package med.inpulse.communication.core.protocol.capno

import kotlin.math.roundToInt
import okio.BufferedSource
import okio.internal.commonToUtf8String

/**
 * Holds no instance state. Every member sits in the companion object, so callers use it like a
 * namespace.
 */
class RespironicsProtocol {
    /**
     * Each command constant has bit 7 set, which is what findCommand uses to find where a frame
     * starts. Because toByte() makes these values negative, they must be compared as Byte and not
     * as Int.
     */
    companion object {
        /**
         * Continuously transmits data to the output port regardless of whether new packets are read in.
         */
        const val CO2_WAVEFORM_DATA_MODE = 0x80.toByte()

        const val RESET_CAPNOSTAT = 0xF8.toByte()

        /**
         * Responds to a message with information about the software running on the Capnostat 5 sensor.
         */
        const val GET_SOFTWARE_REVISION = 0xCA.toByte()

        /**
         * This command can be used to determine which parameters are available to be measured by the sensor.
         */
        const val SENSOR_CAPABILITIES = 0xCB.toByte()

        const val STOP_CONTINUOUS_MODE = 0xC9.toByte()

        const val RESET_NO_BREATHS_DETECTED = 0xCC.toByte()

        const val CO2_O2_WAVEFORM_MODE = 0x90.toByte()

        const val CAPNOSTAT_ZERO = 0x82.toByte()

        const val GET_SET_SENSOR_SETTINGS = 0x84.toByte()

        const val NACK_ERROR = 0xC8.toByte()

        fun calculateChecksum(
            data: ByteArray,
            offset: Int = 0,
            length: Int = data.size
        ): Byte {
            // Adds the bytes as signed values, so 0x80 counts as -128. For the bytes 0x80, 0x02
            // and 0x00 the sum is -126, its negation is 126, and the result is 0x7E.
            var sum = 0
            for (i in offset until offset + length) {
                sum += data[i]
            }
            // two's complement of the sum, limited to 7 bits
            return ((sum.inv() + 1) and 0x7F).toByte()
        }

        /**
         * Validates the first packet found inside a byte array by checking its checksum.
         */
        fun isValidPacket(
            data: ByteArray,
            offset: Int = 0,
            length: Int = data.size
        ): Boolean {
            // Finds the first byte with bit 7 set and treats it as the command. Any count or
            // checksum position at or past offset + length returns false instead of throwing.
            val commandOffset = findCommand(data, offset, length)
            if (commandOffset < 0) {
                return false
            }
            val byteCountOffset = commandOffset + 1
            if (byteCountOffset >= offset + length) return false
            // A count byte with its top bit set turns negative here and is rejected, since only
            // command bytes have bit 7 set.
            val byteCount: Int = data[byteCountOffset].toInt()
            if (byteCount < 0) return false
            // The count covers the count byte itself plus the payload, so the checksum sits count
            // + 1 bytes after the command. With a count of 2, the command at 0 puts the checksum
            // at index 3.
            val checksumByteOffset = commandOffset + byteCount + 1
            if (checksumByteOffset >= offset + length) return false

            val checksum = data[checksumByteOffset]

            var sum = 0
            for (i in commandOffset until checksumByteOffset) {
                sum += data[i]
            }
            // A frame is valid when the low 7 bits of the sum plus the checksum come to 0 modulo
            // 128. For 0x80 0x02 0x00 0x7E the sum masks to 0x02, and 0x02 + 0x7E = 0x80, which
            // masks to 0.
            return (((sum and 0x7F) + checksum) and 0x7F) == 0
        }

        /**
         * A command byte has the most significant bit set.
         */
        fun findCommand(
            data: ByteArray,
            offset: Int = 0,
            length: Int = data.size
        ): Int {
            // Returns an absolute index into data, not one relative to offset. An empty range or a
            // range with no command byte gives -1.
            for (i in offset until offset + length) {
                if ((data[i].toInt() and 0x80) != 0) return i
            }
            return -1
        }

        /**
         * The Get and Set variants of a setting share one identifier byte, so requests and writes
         * for a setting carry the same byte. DisableSamplingPump has a Set variant only here.
         */
        private fun getSettingIsb(settings: SensorSetting): Byte? {
            val identifier = when (settings) {
                SensorSetting.GetBarometricPressure,
                is SensorSetting.BarometricPressure -> SensorSettingIdentifier.BAROMETRIC_PRESSURE

                SensorSetting.GetGasTemperature,
                is SensorSetting.GasTemperature -> SensorSettingIdentifier.GAS_TEMPERATURE

                SensorSetting.GetETCO2TimePeriod,
                is SensorSetting.ETCO2TimePeriod -> SensorSettingIdentifier.CURRENT_ETCO2_TIME_PERIOD

                SensorSetting.GetNoBreathsDetectedTimeout,
                is SensorSetting.NoBreathsDetectedTimeout -> SensorSettingIdentifier.NO_BREATHS_DETECTED

                SensorSetting.GetCurrentCO2Units,
                is SensorSetting.CurrentCO2Units -> SensorSettingIdentifier.CURRENT_CO2_UNITS

                SensorSetting.GetSleepMode,
                is SensorSetting.SleepMode -> SensorSettingIdentifier.SLEEP_MODE

                SensorSetting.GetZeroGasType,
                is SensorSetting.ZeroGasType -> SensorSettingIdentifier.ZERO_GAS_TYPE

                SensorSetting.GetGasCompensations,
                is SensorSetting.GasCompensations -> SensorSettingIdentifier.GAS_COMPENSATIONS

                SensorSetting.GetSensorPartNumber,
                is SensorSetting.SensorPartNumber -> SensorSettingIdentifier.SENSOR_PART_NUMBER

                SensorSetting.GetOemId,
                is SensorSetting.OemId -> SensorSettingIdentifier.OEM_ID

                SensorSetting.GetSerialNumber,
                is SensorSetting.SerialNumber -> SensorSettingIdentifier.SENSOR_SERIAL_NUMBER

                SensorSetting.GetHardwareRevision,
                is SensorSetting.HardwareRevision -> SensorSettingIdentifier.HARDWARE_REVISION

                SensorSetting.GetTotalUseTime,
                is SensorSetting.TotalUseTime -> SensorSettingIdentifier.TOTAL_USE_TIME

                SensorSetting.GetLastZeroTime,
                is SensorSetting.LastZeroTime -> SensorSettingIdentifier.LAST_ZERO_TIME

                SensorSetting.GetPumpTotalUseTime,
                is SensorSetting.PumpTotalUseTime -> SensorSettingIdentifier.TOTAL_PUMP_USE_TIME

                SensorSetting.GetPumpMaxUseTime,
                is SensorSetting.PumpMaxUseTime -> SensorSettingIdentifier.MAX_PUMP_USE_TIME

                is SensorSetting.DisableSamplingPump -> SensorSettingIdentifier.DISABLE_SAMPLING_PUMP

                // A null here makes serializePacket return 0, so no frame is produced for Invalid.
                SensorSetting.Invalid -> return null
            }
            return identifier.byte
        }

        /**
         * Reads the command byte and the count byte, then decodes the payload by pulling bytes one
         * at a time through next. The checksum byte is not read here. The count is passed to
         * throwIfNotAvailable before any payload byte is read, so a short input fails up front
         * rather than partway through a packet.
         */
        fun deserializeMessage(
            next: () -> Byte,
            readString: (count: Int) -> String,
            throwIfNotAvailable: (count: Int) -> Unit
        ): RespironicsPacket? {
            val commandIsb = next()
            val dataLength = next()
            throwIfNotAvailable(dataLength.toInt())
            // An unknown command byte yields null after only the command and count bytes have been
            // consumed.
            return when (commandIsb) {
                CO2_WAVEFORM_DATA_MODE -> {
                    val waveform = next()
                    // The raw value is offset by 1000 and scaled by 100. The bytes 0x0B 0x68 give
                    // (11 shl 7) + 104 = 1512, which becomes (1512 - 1000) / 100 = 5.12.
                    val co2 = (read2ByteInt(next) - 1000) / 100f
                    // The count byte, the first payload byte and the two CO2 bytes make 4, so a
                    // data parameter is decoded only when the count is above 4.
                    val dataParameter = deserializeDataParameter(
                        next,
                        dataLength,
                        2 + 2
                    )
                    CO2Waveform(waveform, co2, dataParameter)
                }

                CAPNOSTAT_ZERO -> CapnostatZero(next().toZeroStatus())

                GET_SET_SENSOR_SETTINGS -> {
                    // An identifier byte that matches no known setting becomes
                    // SensorSetting.Invalid, the same result as the INVALID identifier. Its
                    // payload bytes are then left unread.
                    val sensorSetting = when (next().toSensorSettingIdentifier()) {
                        SensorSettingIdentifier.BAROMETRIC_PRESSURE -> {
                            val mmHg = read2ByteInt(next)
                            SensorSetting.BarometricPressure(mmHg)
                        }
                        SensorSettingIdentifier.GAS_TEMPERATURE -> {
                            // The value is sent in tenths, so 370 decodes to 37.0.
                            val celsius = read2ByteInt(next) / 10.0f
                            SensorSetting.GasTemperature(celsius)
                        }
                        SensorSettingIdentifier.CURRENT_ETCO2_TIME_PERIOD -> {
                            // The byte is masked so values from 0x80 up read as 128 to 255 rather
                            // than as negatives.
                            SensorSetting.ETCO2TimePeriod(next().toInt() and 0xFF)
                        }
                        SensorSettingIdentifier.NO_BREATHS_DETECTED -> {
                            val seconds = next().toInt() and 0xFF
                            SensorSetting.NoBreathsDetectedTimeout(seconds)
                        }
                        SensorSettingIdentifier.CURRENT_CO2_UNITS -> SensorSetting.CurrentCO2Units(
                            next().toCo2Unit()
                        )
                        SensorSettingIdentifier.SLEEP_MODE -> SensorSetting.SleepMode(next().toSleepMode())
                        SensorSettingIdentifier.ZERO_GAS_TYPE -> SensorSetting.ZeroGasType(next().toZeroGas())
                        // Kotlin evaluates arguments left to right, so the bytes are consumed in
                        // this order: a raw O2 byte, the balance gas byte, then two 7-bit bytes in
                        // tenths.
                        SensorSettingIdentifier.GAS_COMPENSATIONS -> SensorSetting.GasCompensations(
                            next(),
                            next().toBalanceGas(),
                            read2ByteInt(next) / 10.0f
                        )

                        // The part number is a fixed 10-byte UTF-8 string, and the hardware
                        // revision below is a fixed 3-byte string.
                        SensorSettingIdentifier.SENSOR_PART_NUMBER -> SensorSetting.SensorPartNumber(
                            readString(10)
                        )
                        SensorSettingIdentifier.OEM_ID -> SensorSetting.OemId(next())
                        SensorSettingIdentifier.SENSOR_SERIAL_NUMBER -> SensorSetting.SerialNumber(
                            read5ByteLong(next)
                        )
                        SensorSettingIdentifier.HARDWARE_REVISION -> SensorSetting.HardwareRevision(
                            readString(3)
                        )
                        SensorSettingIdentifier.TOTAL_USE_TIME -> SensorSetting.TotalUseTime(
                            read5ByteLong(
                                next
                            )
                        )
                        SensorSettingIdentifier.LAST_ZERO_TIME -> SensorSetting.LastZeroTime(
                            read5ByteLong(
                                next
                            )
                        )
                        SensorSettingIdentifier.TOTAL_PUMP_USE_TIME -> SensorSetting.PumpTotalUseTime(
                            read5ByteLong(next)
                        )
                        SensorSettingIdentifier.MAX_PUMP_USE_TIME -> SensorSetting.PumpMaxUseTime(
                            read5ByteLong(next)
                        )
                        // Only the byte 0x01 means disabled. Every other value decodes as false.
                        SensorSettingIdentifier.DISABLE_SAMPLING_PUMP -> SensorSetting.DisableSamplingPump(
                            next() == 0x01.toByte()
                        )
                        SensorSettingIdentifier.INVALID -> SensorSetting.Invalid
                        null -> SensorSetting.Invalid
                    }
                    GetSensorSettings(sensorSetting)
                }

                CO2_O2_WAVEFORM_MODE -> {
                    val waveform = next()
                    val co2 = (read2ByteInt(next) - 1000) / 100f
                    // O2 uses the same 1000 offset and scale of 100 as CO2.
                    val o2 = (read2ByteInt(next) - 1000) / 100f
                    // Here the threshold is 6, because two O2 bytes follow the CO2 bytes.
                    val dataParameter = deserializeDataParameter(
                        next,
                        dataLength,
                        2 + 2 + 2
                    )
                    CO2O2Waveform(waveform, co2, o2, dataParameter)
                }

                NACK_ERROR -> NackError(next().toNackError())

                STOP_CONTINUOUS_MODE -> StopContinuousMode

                // The string length is the count minus the count byte and the format byte. A count
                // of 10 therefore reads 8 characters.
                GET_SOFTWARE_REVISION -> SoftwareRevision(
                    next().toRevisionFormat(),
                    readString(dataLength - 2)
                )

                SENSOR_CAPABILITIES -> {
                    // Masking keeps the packet type unsigned so it can be compared against 0x00 to
                    // 0x02.
                    val packetType = next().toInt() and 0xFF
                    val flags = next()

                    val capabilities = mutableListOf<SensorCapabilityFlags>()

                    // Bits 0, 1 and 2 each add one capability, so a flags byte of 0x05 gives
                    // CO2Mainstream and O2Mainstream.
                    if (flags.toInt() and 0x01 > 0) {
                        capabilities += SensorCapabilityFlags.CO2Mainstream
                    }

                    if (flags.toInt() and 0x02 > 0) {
                        capabilities += SensorCapabilityFlags.CO2Sidestream
                    }

                    if (flags.toInt() and 0x04 > 0) {
                        capabilities += SensorCapabilityFlags.O2Mainstream
                    }

                    // Types 1 and 2 both decode as CurrentCapabilities, and any other type makes
                    // the whole message decode to null.
                    when (packetType) {
                        0x00 -> AvailableCapabilities(capabilities)
                        0x01 -> CurrentCapabilities(capabilities)
                        0x02 -> CurrentCapabilities(capabilities)
                        else -> null
                    }
                }

                RESET_NO_BREATHS_DETECTED -> ResetNoBreathsDetected

                RESET_CAPNOSTAT -> ResetCapnostat

                else -> null
            }
        }

        /**
         * Reads one data parameter after the fixed fields, but only when the count says bytes
         * remain beyond offsetInBytes. It starts with a parameter index byte whose value picks the
         * layout of the bytes that follow.
         */
        private fun deserializeDataParameter(
            next: () -> Byte,
            dataLength: Byte,
            offsetInBytes: Int
        ): DataParameter? =
            if (dataLength > offsetInBytes) {
                // An unknown index byte returns null, and its payload is left unread.
                when (next().toDpi()) {
                    DataParameterIndex.CO2_STATUS -> CO2Status(CO2StatusError(read5ByteBitField(next)))
                    DataParameterIndex.ETCO2_X10 -> ETCO2(read2ByteInt(next))
                    DataParameterIndex.RESPIRATION_RATE -> RespirationRate(read2ByteInt(next).toFloat())
                    DataParameterIndex.INSPIRED_CO2_X10 -> InspiredCO2(read2ByteInt(next).toFloat())
                    // BreathDetected carries no bytes after its index byte.
                    DataParameterIndex.BREATH_DETECTED -> BreathDetected
                    DataParameterIndex.HARDWARE_STATUS -> HardwareStatus(
                        HardwareStatusFlags(
                            read2ByteBitfield(next)
                        )
                    )
                    DataParameterIndex.O2_STATUS -> O2Status(O2StatusError(read2ByteBitfield(next)))
                    DataParameterIndex.FiO2 -> FiO2(read2ByteInt(next).toFloat())
                    DataParameterIndex.FeO2 -> FeO2(read2ByteInt(next).toFloat())
                    null -> null
                }
            } else {
                null
            }

        // most significant byte first, 7 bits per byte
        private fun read2ByteInt(next: () -> Byte): Int =
            ((next().toInt() and 0xFF) shl 7) + (next().toInt() and 0xFF)

        // most significant byte first, 8 bits per byte
        private fun read2ByteBitfield(next: () -> Byte): Int =
            ((next().toInt() and 0xFF) shl 8) + (next().toInt() and 0xFF)

        /**
         * Packs five full 8-bit bytes into a 40-bit value, most significant first. The bytes 0x01
         * 0x00 0x00 0x00 0x00 give 1 shl 32.
         */
        private fun read5ByteBitField(next: () -> Byte): Long =
            ((next().toLong() and 0xFFL) shl 32) +
                ((next().toLong() and 0xFFL) shl 24) +
                ((next().toLong() and 0xFFL) shl 16) +
                ((next().toLong() and 0xFFL) shl 8) +
                (next().toLong() and 0xFFL)

        /**
         * Reading into locals fixes the order in which the bytes are consumed. The five 7-bit
         * bytes then combine into up to 35 bits, so 0, 0, 0, 1, 0 gives 128.
         */
        private fun read5ByteLong(next: () -> Byte): Long {
            val byte1 = next()
            val byte2 = next()
            val byte3 = next()
            val byte4 = next()
            val byte5 = next()
            return get5ByteInt(byte1, byte2, byte3, byte4, byte5)
        }

        // most significant byte first, 7 bits per byte
        private fun get5ByteInt(db1: Byte, db2: Byte, db3: Byte, db4: Byte, db5: Byte): Long =
            ((db1.toLong() and 0xFFL) shl 28) +
                ((db2.toLong() and 0xFFL) shl 21) +
                ((db3.toLong() and 0xFFL) shl 14) +
                ((db4.toLong() and 0xFFL) shl 7) +
                (db5.toLong() and 0xFFL)

        /**
         * Adapts an okio BufferedSource to the core decoder. okio's require throws EOFException
         * when fewer than count bytes can be buffered, and readUtf8 consumes exactly count bytes.
         */
        fun deserializeMessage(
            source: BufferedSource
        ): RespironicsPacket? = deserializeMessage(
            next = source::readByte,
            readString = { count -> source.readUtf8(count.toLong()) },
            throwIfNotAvailable = { count -> source.require(count.toLong()) }
        )

        /**
         * Decodes from a slice of an array. Reads are bounded by offset and length instead of by
         * the array size.
         */
        fun deserializeMessage(
            data: ByteArray,
            offset: Int = 0,
            length: Int = data.size
        ): RespironicsPacket? {
            // The three lambdas share this cursor, so the string reader moves it past the decoded
            // bytes in the same way that next does for each byte.
            var index = offset
            return deserializeMessage(
                {
                    // This check stops the index at offset + length, and reading past the array
                    // end still fails with the array's own exception.
                    if (index - offset >= length) {
                        throw IllegalStateException("trying to read out of bounds")
                    }
                    data[index++]
                },
                { count ->
                    data.commonToUtf8String(index, index + count)
                        .also { index += count }
                },
                { toRead ->
                    if (toRead > length - (index - offset) || index - offset > length) {
                        throw IllegalStateException("not enough bytes to read")
                    }
                },
            )
        }

        /**
         * Writes one byte at offset + index after checking index against limit + offset. Any write
         * outside the array still fails with the array's own exception.
         */
        private fun serializeWrite(
            index: Int,
            offset: Int,
            limit: Int,
            dst: ByteArray,
            byte: Byte
        ) {
            if (index > limit + offset) throw IllegalStateException("writing would go beyond limit")
            dst[offset + index] = byte
        }

        /**
         * Only checks the bounds and writes nothing. The caller's index++ is what moves past the
         * reserved byte.
         */
        private fun serializeSkip(
            index: Int,
            offset: Int,
            limit: Int,
            toAdvance: Int
        ) {
            if (index + toAdvance > offset + limit) throw IllegalStateException("writing would go beyond limit")
        }

        /**
         * Fills dst from offset and returns the number of bytes written, checksum included. It
         * returns 0 for packet types it cannot encode and for settings with no identifier, and any
         * bytes written before that return stay in dst.
         */
        fun serializePacket(
            packet: RespironicsPacket,
            dst: ByteArray,
            offset: Int = 0,
            limit: Int = dst.size
        ): Int {
            // Index counts from offset, so it is also the frame length written so far.
            var index = 0
            fun write(byte: Byte) = serializeWrite(index++, offset, limit, dst, byte)
            // Splits the value into two 7-bit bytes, high byte first. For 760 this gives 5 and
            // 120, that is 0x05 0x78. Bits above 14 are dropped.
            fun write2Ints(value: Int) {
                write(value.shr(7).and(0x7F).toByte())
                write(value.and(0x7F).toByte())
            }

            // reserves the byte count position, filled in once the packet is complete
            fun skip(toAdvance: Int) = serializeSkip(index++, offset, limit, toAdvance)

            // Every encodable branch writes a command byte and then reserves position 1 for the
            // count, which the code after this when depends on.
            when (packet) {
                StartCO2DataMode -> {
                    write(CO2_WAVEFORM_DATA_MODE)
                    skip(1)
                    // This mode takes a single zero payload byte.
                    write(0x00)
                }

                ResetCapnostat -> {
                    write(RESET_CAPNOSTAT)
                    skip(1)
                }

                is GetSoftwareRevision -> {
                    write(GET_SOFTWARE_REVISION)
                    skip(1)
                    write(packet.revisionFormat.byte)
                }

                StopContinuousMode -> {
                    write(STOP_CONTINUOUS_MODE)
                    skip(1)
                }

                GetAvailableCapabilities -> {
                    write(SENSOR_CAPABILITIES)
                    skip(1)
                    write(0x00)
                }

                GetCurrentCapabilities -> {
                    write(SENSOR_CAPABILITIES)
                    skip(1)
                    write(0x01)
                }

                is CurrentCapabilities -> {
                    write(SENSOR_CAPABILITIES)
                    skip(1)
                    write(0x02)

                    // Sets one bit for each capability's bit number. Bits 0 and 2 give 0x05, and a
                    // duplicate capability leaves the mask unchanged.
                    var bit = 0
                    packet.capabilities.forEach { capability ->
                        bit = bit or 1.shl(capability.bit)
                    }
                    write(bit.toByte())
                }

                ResetNoBreathsDetected -> {
                    write(RESET_NO_BREATHS_DETECTED)
                    skip(1)
                }

                StartCO2O2DataMode -> {
                    write(CO2_O2_WAVEFORM_MODE)
                    skip(1)
                    write(0x00)
                }

                StartCapnostatZero -> {
                    write(CAPNOSTAT_ZERO)
                    skip(1)
                }

                is GetSensorSettings -> {
                    write(GET_SET_SENSOR_SETTINGS)
                    skip(1)
                    // No identifier for the setting leaves no frame, and the method reports this
                    // with a 0 length.
                    getSettingIsb(packet.settings)?.let { write(it) } ?: return 0
                }

                is SetSensorSettings -> {
                    write(GET_SET_SENSOR_SETTINGS)
                    skip(1)
                    getSettingIsb(packet.settings)?.let { write(it) } ?: return 0
                    // Writes the value after the identifier. Settings that the decoder treats as
                    // read-only fall into the else branch and return 0.
                    when (val setting = packet.settings) {
                        is SensorSetting.BarometricPressure -> write2Ints(setting.pressureMmhg)
                        is SensorSetting.GasTemperature -> write2Ints((setting.tempCelsius * 10).roundToInt())
                        is SensorSetting.ETCO2TimePeriod -> write(setting.periodSeconds.and(0x7F).toByte())
                        is SensorSetting.NoBreathsDetectedTimeout -> write(
                            setting.timeoutSeconds.and(
                                0x7F
                            ).toByte()
                        )
                        is SensorSetting.CurrentCO2Units -> write(setting.unit.byte)
                        is SensorSetting.SleepMode -> write(setting.mode.byte)
                        is SensorSetting.ZeroGasType -> write(setting.gas.byte)
                        is SensorSetting.GasCompensations -> {
                            // The O2 value goes out as one raw byte, matching how the decoder
                            // reads it back.
                            write(setting.o2)
                            write(setting.balanceGas.byte)
                            write2Ints((setting.anestheticAgent * 10).roundToInt())
                        }
                        is SensorSetting.DisableSamplingPump -> if (setting.disabled) write(1) else write(0)
                        else -> return 0
                    }
                }

                else -> return 0
            }

            val endIndex = index

            // The count is the frame length minus the command byte. The frame 0x80, count, 0x00
            // has endIndex 3 and stores 2.
            dst[offset + 1] = (endIndex - 1).toByte()

            // The checksum covers every byte from the command to the last payload byte, so it must
            // be computed after the count has been back-filled. For 0x80 0x02 0x00 it comes to
            // 0x7E.
            write(calculateChecksum(dst, offset, endIndex))

            // Index now includes the checksum, so a three-byte body returns 4.
            return index
        }
    }
}

/**
 * Unknown bytes fall back to Ambient, so the result is never null.
 */
internal fun Byte.toBalanceGas(): BalanceGas {
    return when (this) {
        BalanceGas.Ambient.byte -> BalanceGas.Ambient
        BalanceGas.N2O.byte -> BalanceGas.N2O
        BalanceGas.Helium.byte -> BalanceGas.Helium
        else -> BalanceGas.Ambient
    }
}

/**
 * Unknown bytes fall back to mmHg.
 */
internal fun Byte.toCo2Unit(): CO2Unit {
    return when (this) {
        CO2Unit.mmHg.byte -> CO2Unit.mmHg
        CO2Unit.KPa.byte -> CO2Unit.KPa
        CO2Unit.percent.byte -> CO2Unit.percent
        else -> CO2Unit.mmHg
    }
}

/**
 * Returns null for unknown indexes, and deserializeDataParameter passes that null on as no
 * parameter.
 */
internal fun Byte.toDpi(): DataParameterIndex? {
    return when (this) {
        DataParameterIndex.CO2_STATUS.byte -> DataParameterIndex.CO2_STATUS
        DataParameterIndex.ETCO2_X10.byte -> DataParameterIndex.ETCO2_X10
        DataParameterIndex.RESPIRATION_RATE.byte -> DataParameterIndex.RESPIRATION_RATE
        DataParameterIndex.INSPIRED_CO2_X10.byte -> DataParameterIndex.INSPIRED_CO2_X10
        DataParameterIndex.BREATH_DETECTED.byte -> DataParameterIndex.BREATH_DETECTED
        DataParameterIndex.O2_STATUS.byte -> DataParameterIndex.O2_STATUS
        DataParameterIndex.HARDWARE_STATUS.byte -> DataParameterIndex.HARDWARE_STATUS
        DataParameterIndex.FiO2.byte -> DataParameterIndex.FiO2
        DataParameterIndex.FeO2.byte -> DataParameterIndex.FeO2
        else -> null
    }
}

/**
 * Codes 0x06 to 0x0A and 0x14 to 0x18 all map to SystemFaulty. Any byte with no mapping becomes
 * NoError.
 */
internal fun Byte.toNackError(): RespironicsError {
    return when (this) {
        0x00.toByte() -> RespironicsError.Bootcode
        0x01.toByte() -> RespironicsError.InvalidCommand
        0x02.toByte() -> RespironicsError.Checksum
        0x03.toByte() -> RespironicsError.Timeout
        0x04.toByte() -> RespironicsError.InvalidByteCount
        0x05.toByte() -> RespironicsError.InvalidDataByte
        in (0x06.toByte())..(0x0A.toByte()), in (0x14.toByte())..(0x18.toByte()) -> RespironicsError.SystemFaulty
        else -> RespironicsError.NoError
    }
}

/**
 * Any byte other than the two known formats maps to Invalid instead of null.
 */
internal fun Byte.toRevisionFormat(): RevisionFormat {
    return when (this) {
        RevisionFormat.FullSoftware.byte -> RevisionFormat.FullSoftware
        RevisionFormat.Bootcode.byte -> RevisionFormat.Bootcode
        else -> RevisionFormat.Invalid
    }
}

/**
 * Returns null for unknown bytes, which the decoder treats the same as INVALID.
 */
internal fun Byte.toSensorSettingIdentifier(): SensorSettingIdentifier? {
    return when (this) {
        SensorSettingIdentifier.INVALID.byte -> SensorSettingIdentifier.INVALID
        SensorSettingIdentifier.BAROMETRIC_PRESSURE.byte -> SensorSettingIdentifier.BAROMETRIC_PRESSURE
        SensorSettingIdentifier.GAS_TEMPERATURE.byte -> SensorSettingIdentifier.GAS_TEMPERATURE
        SensorSettingIdentifier.CURRENT_ETCO2_TIME_PERIOD.byte -> SensorSettingIdentifier.CURRENT_ETCO2_TIME_PERIOD
        SensorSettingIdentifier.NO_BREATHS_DETECTED.byte -> SensorSettingIdentifier.NO_BREATHS_DETECTED
        SensorSettingIdentifier.CURRENT_CO2_UNITS.byte -> SensorSettingIdentifier.CURRENT_CO2_UNITS
        SensorSettingIdentifier.SLEEP_MODE.byte -> SensorSettingIdentifier.SLEEP_MODE
        SensorSettingIdentifier.ZERO_GAS_TYPE.byte -> SensorSettingIdentifier.ZERO_GAS_TYPE
        SensorSettingIdentifier.GAS_COMPENSATIONS.byte -> SensorSettingIdentifier.GAS_COMPENSATIONS
        SensorSettingIdentifier.SENSOR_PART_NUMBER.byte -> SensorSettingIdentifier.SENSOR_PART_NUMBER
        SensorSettingIdentifier.OEM_ID.byte -> SensorSettingIdentifier.OEM_ID
        SensorSettingIdentifier.SENSOR_SERIAL_NUMBER.byte -> SensorSettingIdentifier.SENSOR_SERIAL_NUMBER
        SensorSettingIdentifier.HARDWARE_REVISION.byte -> SensorSettingIdentifier.HARDWARE_REVISION
        SensorSettingIdentifier.TOTAL_USE_TIME.byte -> SensorSettingIdentifier.TOTAL_USE_TIME
        SensorSettingIdentifier.LAST_ZERO_TIME.byte -> SensorSettingIdentifier.LAST_ZERO_TIME
        SensorSettingIdentifier.TOTAL_PUMP_USE_TIME.byte -> SensorSettingIdentifier.TOTAL_PUMP_USE_TIME
        SensorSettingIdentifier.MAX_PUMP_USE_TIME.byte -> SensorSettingIdentifier.MAX_PUMP_USE_TIME
        SensorSettingIdentifier.DISABLE_SAMPLING_PUMP.byte -> SensorSettingIdentifier.DISABLE_SAMPLING_PUMP
        else -> null
    }
}

/**
 * Unknown bytes fall back to Normal.
 */
internal fun Byte.toSleepMode(): SleepMode {
    return when (this) {
        SleepMode.Normal.byte -> SleepMode.Normal
        SleepMode.MaintainHeaters.byte -> SleepMode.MaintainHeaters
        SleepMode.PowerSaving.byte -> SleepMode.PowerSaving
        else -> SleepMode.Normal
    }
}

/**
 * N2 is the only byte that does not decode as Ambient.
 */
internal fun Byte.toZeroGas(): ZeroGas {
    return when (this) {
        ZeroGas.N2.byte -> ZeroGas.N2
        ZeroGas.Ambient.byte -> ZeroGas.Ambient
        else -> ZeroGas.Ambient
    }
}

/**
 * Unknown status bytes fall back to NotReady, the same value as 0x01.
 */
internal fun Byte.toZeroStatus(): ZeroStatus {
    return when (this) {
        0x00.toByte() -> ZeroStatus.ZeroStarted
        0x01.toByte() -> ZeroStatus.NotReady
        0x02.toByte() -> ZeroStatus.AlreadyStarted
        0x03.toByte() -> ZeroStatus.BreathsDetected
        else -> ZeroStatus.NotReady
    }
}
