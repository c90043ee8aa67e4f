/*
 * Converts device messages to and from bytes for the second version of the InPulse wire protocol.
 * Each message starts with one type byte, which comes from the fixed table in
 * mapMessageTypeToByte, and a payload shaped for that type follows it. deserialize reads the type
 * byte and picks a payload reader, and it catches every Exception so that errors reach the caller
 * as Result.failure. serialize writes the type byte and then the payload, and it wraps every
 * Exception in ProtocolSerializationException. Most layouts live in companion helpers that readers
 * and writers share, while NIBP, capnography and MyInfo are handed to their own serializers, and
 * one scratch buffer per instance is reused for each capnography packet.
 */
package med.inpulse.communication.core.protocol

import med.inpulse.communication.core.device.data.AccessPoint
import med.inpulse.communication.core.device.data.BatteryInfo
import med.inpulse.communication.core.device.data.ButtonPress
import med.inpulse.communication.core.device.data.Ipv4Info
import med.inpulse.communication.core.device.data.NibpEvent
import med.inpulse.communication.core.device.data.NibpStatus
import med.inpulse.communication.core.device.data.WifiAuth
import med.inpulse.communication.core.device.data.WifiAuthMode
import med.inpulse.communication.core.device.data.WifiConfiguration
import med.inpulse.communication.core.device.data.WifiConnectionInfo
import med.inpulse.communication.core.device.data.WifiDisconnectReason
import med.inpulse.communication.core.device.data.WifiEvent
import med.inpulse.communication.core.device.data.WifiStatus
import med.inpulse.communication.core.locator.bluetooth.RemoteAddress
import med.inpulse.communication.core.protocol.capno.RespironicsProtocol
import med.inpulse.communication.core.protocol.message.Ack
import med.inpulse.communication.core.protocol.message.BatteryInfoMessage
import med.inpulse.communication.core.protocol.message.ButtonPressMessage
import med.inpulse.communication.core.protocol.message.CapnoData
import med.inpulse.communication.core.protocol.message.EcgDataMessage
import med.inpulse.communication.core.protocol.message.EcgGain
import med.inpulse.communication.core.protocol.message.EcgModuleSample
import med.inpulse.communication.core.protocol.message.EcgSamplingRate
import med.inpulse.communication.core.protocol.message.FriendlyName
import med.inpulse.communication.core.protocol.message.GetBatteryInfo
import med.inpulse.communication.core.protocol.message.GetFriendlyName
import med.inpulse.communication.core.protocol.message.GetInfo
import med.inpulse.communication.core.protocol.message.GetNibpCalibrationParameters
import med.inpulse.communication.core.protocol.message.GetPpgDiagnosis
import med.inpulse.communication.core.protocol.message.GetRawBatteryInfo
import med.inpulse.communication.core.protocol.message.GetSerialNumber
import med.inpulse.communication.core.protocol.message.Message
import med.inpulse.communication.core.protocol.message.MessageType
import med.inpulse.communication.core.protocol.message.ModuleConfig
import med.inpulse.communication.core.protocol.message.ModulePacket
import med.inpulse.communication.core.protocol.message.ModuleTypeAndSize
import med.inpulse.communication.core.protocol.message.MyInfo
import med.inpulse.communication.core.protocol.message.Nack
import med.inpulse.communication.core.protocol.message.NibpCalibrationParameters
import med.inpulse.communication.core.protocol.message.NibpDataMessage
import med.inpulse.communication.core.protocol.message.NibpEventMessage
import med.inpulse.communication.core.protocol.message.NibpModuleSample
import med.inpulse.communication.core.protocol.message.OptionalData
import med.inpulse.communication.core.protocol.message.OptionalDataType
import med.inpulse.communication.core.protocol.message.OtaAbort
import med.inpulse.communication.core.protocol.message.OtaAckChunk
import med.inpulse.communication.core.protocol.message.OtaChunk
import med.inpulse.communication.core.protocol.message.OtaCommit
import med.inpulse.communication.core.protocol.message.OtaStart
import med.inpulse.communication.core.protocol.message.Ping
import med.inpulse.communication.core.protocol.message.Pong
import med.inpulse.communication.core.protocol.message.PpgDataMessage
import med.inpulse.communication.core.protocol.message.PpgDiagnosisMessage
import med.inpulse.communication.core.protocol.message.PpgSamplingRate
import med.inpulse.communication.core.protocol.message.RawBatteryInfo
import med.inpulse.communication.core.protocol.message.RgbLedExecuteCmd
import med.inpulse.communication.core.protocol.message.SerialNumber
import med.inpulse.communication.core.protocol.message.SetFriendlyName
import med.inpulse.communication.core.protocol.message.SetNibpCalibrationParameters
import med.inpulse.communication.core.protocol.message.SetNibpCalibrationPressure
import med.inpulse.communication.core.protocol.message.SetSerialNumber
import med.inpulse.communication.core.protocol.message.StartAcquisition
import med.inpulse.communication.core.protocol.message.StartNibp
import med.inpulse.communication.core.protocol.message.StartNibpCalibration
import med.inpulse.communication.core.protocol.message.StopAcquisition
import med.inpulse.communication.core.protocol.message.StopAll
import med.inpulse.communication.core.protocol.message.StopNibp
import med.inpulse.communication.core.protocol.message.TempSamplingRate
import med.inpulse.communication.core.protocol.message.Timestamp
import med.inpulse.communication.core.protocol.message.WifiConfigurationMessage
import med.inpulse.communication.core.protocol.message.WifiConnect
import med.inpulse.communication.core.protocol.message.WifiDisconnect
import med.inpulse.communication.core.protocol.message.WifiEventMessage
import med.inpulse.communication.core.protocol.message.WifiGetConfiguration
import med.inpulse.communication.core.protocol.message.WifiGetStatus
import med.inpulse.communication.core.protocol.message.WifiStartScan
import med.inpulse.communication.core.protocol.message.WifiStatusMessage
import med.inpulse.communication.core.protocol.message.WifiStopScan
import med.inpulse.communication.core.protocol.nibp.NibpMessageSerializer
import med.inpulse.communication.core.protocol.payloadSerializer.impl.MyInfoSerializer
import med.inpulse.communication.core.util.RgbColor
import med.inpulse.communication.core.util.RgbEffect
import med.inpulse.communication.core.util.RgbLedCmd
import med.inpulse.communication.core.util.RgbTransition
import med.inpulse.communication.core.util.toBooleanByte
import med.inpulse.communication.core.util.write24BitInt
import okio.BufferedSink
import okio.BufferedSource
import okio.utf8Size
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.Locale

class InPulseProtocolV2 : Protocol() {

  // Scratch buffer for serializing capnography packets
  private val tempBuffer = ByteArray(8192)

  /**
   * Reads one complete message from the front of source. Each branch consumes exactly the bytes
   * its layout needs, so the source must hold the whole frame. Running short of bytes, a malformed
   * value, or any other Exception from a branch becomes Result.failure, and nothing is thrown to
   * the caller.
   */
  override fun deserialize(source: BufferedSource): Result<Message> {
    return try {
      // The first byte is always the message type, and typeForByte maps it back to a MessageType.
      val typeByte = source.readByte()

      when (val messageType = typeForByte(typeByte)) {
        MessageType.Ping -> Result.success(Ping)
        MessageType.Pong -> Result.success(Pong)
        MessageType.GetFriendlyName -> Result.success(GetFriendlyName)
        // Name and serial strings are sent as one length byte followed by that many UTF-8 bytes,
        // so the length counts bytes and not characters.
        MessageType.FriendlyName -> Result.success(FriendlyName(source.readUtf8(source.readByte().toLong())))
        MessageType.SetFriendlyName ->
          Result.success(SetFriendlyName(source.readUtf8(source.readByte().toLong())))

        MessageType.GetSerialNumber -> Result.success(GetSerialNumber)
        MessageType.SerialNumber -> Result.success(SerialNumber(source.readUtf8(source.readByte().toLong())))
        MessageType.SetSerialNumber ->
          Result.success(SetSerialNumber(source.readUtf8(source.readByte().toLong())))

        MessageType.GetInfo -> Result.success(GetInfo)
        MessageType.MyInfo -> {
          // MyInfo is three single bytes followed by a fixed 17-character text address. The
          // address is upper-cased with the default locale so that the same device always gives
          // the same RemoteAddress.
          val major = source.readByte()
          val minor = source.readByte()
          val patch = source.readByte()
          val remoteAddress = RemoteAddress(source.readUtf8(17L).uppercase(Locale.getDefault()))

          return Result.success(
            MyInfo(
              protocolVersion = major.toInt(),
              deviceTypeByte = minor,
              firmwareVersion = patch.toInt(),
              macAddress = remoteAddress
            )
          )
        }

        MessageType.GetBatteryInfo -> Result.success(GetBatteryInfo)
        MessageType.BatteryInfo -> deserializeBatteryInfoV2(source)
        MessageType.GetRawBatteryInfo -> Result.success(GetRawBatteryInfo)
        // RawBatteryInfo is a cell count followed by one little-endian short per cell, so 3 cells
        // need 6 more bytes. request checks that they are buffered, so a short frame fails with a
        // clear message instead of an end-of-stream error.
        MessageType.RawBatteryInfo -> {
          val numCells = source.readByte()
          val requiredBytes = numCells * 2L

          if (!source.request(requiredBytes)) {
            return Result.failure(getNotEnoughBytesException(messageType, requiredBytes, TAG))
          }
          val cellVoltages = ShortArray(numCells.toInt()) { source.readShortLe() }

          return Result.success(RawBatteryInfo(cellVoltages))
        }

        // StartAcquisition has no count byte. Module entries (type, size, payload) are read until
        // fewer than two bytes are left, so the frame's end marks the end of the list.
        MessageType.StartAcquisition -> {
          val moduleConfigs = mutableListOf<ModuleConfig>()

          while (source.request(2)) {
            val moduleType = source.readByte()
            val moduleSize = source.readByte()

            // ECG entries carry a sampling-rate byte and a gain byte, PPG and temperature entries
            // carry only a rate byte, and each is turned into its enum through fromByte.
            if (moduleType == ModuleTypeAndSize.EcgModule.type) {
              val ecgSamplingRate = source.readByte()
              val ecgGain = source.readByte()

              moduleConfigs.add(
                ModuleConfig.Ecg(
                  samplingRate = EcgSamplingRate.fromByte(ecgSamplingRate),
                  gain = EcgGain.fromByte(ecgGain)
                )
              )
            } else if (moduleType == ModuleTypeAndSize.PpgModule.type) {
              val ppgSamplingRate = source.readByte()

              moduleConfigs.add(
                ModuleConfig.Ppg(
                  samplingRate = PpgSamplingRate.fromByte(ppgSamplingRate)
                )
              )
            } else if (moduleType == ModuleTypeAndSize.TempModule.type) {
              val tempSamplingRate = source.readByte()

              moduleConfigs.add(
                ModuleConfig.Temperature(
                  samplingRate = TempSamplingRate.fromByte(tempSamplingRate)
                ),
              )
            } else {
              // An unrecognised module is skipped by the size byte it declares, so the modules
              // after it can still be read.
              source.skip(moduleSize.toLong())
              continue
            }
          }

          return Result.success(
            StartAcquisition(
              moduleConfigs = moduleConfigs
            )
          )
        }

        // StopAcquisition is a count byte followed by one type byte per module. An unknown type
        // throws ProtocolParseException, which the outer catch turns into a failure for the whole
        // message.
        MessageType.StopAcquisition -> {
          val numberOfModules = source.readByte()

          val modules = List(numberOfModules.toInt()) {
            val moduleType = source.readByte()
            ModuleTypeAndSize.fromTypeOrNull(moduleType)
              ?: throw ProtocolParseException("StopAcquisition with unknown module: $moduleType")
          }

          return Result.success(
            StopAcquisition(
              modules = modules
            )
          )
        }

        MessageType.StopAll -> Result.success(StopAll)
        // The NIBP start and calibration payloads are read by NibpMessageSerializer, which returns
        // its own Result.
        MessageType.StartNibpProcedure -> NibpMessageSerializer.readStartNibp(source)
        MessageType.StopNibp -> Result.success(StopNibp)
        // A NIBP event is a single byte that NibpEvent.withValue maps to an event.
        MessageType.NibpEvent -> {
          val eventType = source.readByte()

          return Result.success(
            NibpEventMessage(
              event = NibpEvent.withValue(eventType)
            )
          )
        }

        MessageType.StartNibpCalibration -> Result.success(StartNibpCalibration)
        MessageType.NibpCalibrationParameters ->
          NibpMessageSerializer.readNibpCalibrationParameters(source)

        MessageType.GetNibpCalibrationParameters -> Result.success(GetNibpCalibrationParameters)
        MessageType.SetNibpCalibrationParameters ->
          NibpMessageSerializer.readSetNibpCalibrationParameters(source)

        MessageType.SetNibpCalibrationPressure ->
          NibpMessageSerializer.readSetNibpCalibrationPressure(source)

        MessageType.GetPpgDiagnosis -> TODO()
        MessageType.PpgDiagnosis -> TODO()

        MessageType.EcgData -> {
          Result.success(EcgDataMessage(deserializeEcgData(source)))
        }

        MessageType.NibpData -> {
          Result.success(NibpDataMessage(deserializeNibpData(source)))
        }

        MessageType.TempData -> TODO()
        MessageType.PpgData -> TODO()
        // Capnography payloads are parsed by RespironicsProtocol. When it returns null, the
        // message fails instead of carrying an empty packet.
        MessageType.CapnoData -> {
          val packet = RespironicsProtocol.deserializeMessage(source)
            ?: return Result.failure(IllegalStateException("Could not deserialize Respironics Packet"))

          return Result.success(CapnoData(packet))
        }

        // Ack and Nack carry the type byte of the message they answer, which is mapped back
        // through typeForByte.
        MessageType.Ack -> Result.success(Ack(typeForByte(source.readByte())))
        MessageType.Nack -> Result.success(Nack(typeForByte(source.readByte())))

        MessageType.WifiStartScan -> Result.success(WifiStartScan)
        MessageType.WifiStopScan -> Result.success(WifiStopScan)
        MessageType.WifiConnect -> deserializeWifiConnect(source)
        MessageType.WifiDisconnect -> Result.success(WifiDisconnect)
        MessageType.WifiStatus -> Result.success(WifiStatusMessage(deserializeWifiStatus(source)))
        // A WifiEvent starts with its own event-type byte, which is read here and passed in, and
        // deserializeWifiEvent reads the rest.
        MessageType.WifiEvent -> Result.success(
          WifiEventMessage(
            deserializeWifiEvent(
              source.readByte(),
              source
            )
          )
        )
        MessageType.WifiGetStatus -> Result.success(WifiGetStatus)
        MessageType.WifiGetConfiguration -> Result.success(WifiGetConfiguration)
        MessageType.WifiConfiguration -> Result.success(
          WifiConfigurationMessage(
            deserializeWifiConfiguration(source)
          )
        )

        // The mask turns the signed version byte into 0..255, so a byte of 0xC8 gives 200 and not
        // -56.
        MessageType.OtaStart -> {
          // OtaStart is read as serialize writes it: a version byte and a little-endian size.
          val newVersion = source.readByte().toInt() and 0xFF
          val totalSize = source.readIntLe()

          return Result.success(OtaStart(newVersion, totalSize))
        }

        MessageType.OtaChunk -> {
          // An OTA chunk is a little-endian sequence number, a little-endian 16-bit length, and
          // then that many data bytes.
          val sequence = source.readIntLe()
          val length = source.readShortLe()
          val data = source.readByteArray(length.toLong())

          return Result.success(OtaChunk(sequence, data, length.toInt()))
        }

        MessageType.OtaAbort -> Result.success(OtaAbort)
        MessageType.OtaCommit -> Result.success(OtaCommit)
        // In an OTA chunk acknowledgement, any non-zero status byte counts as success.
        MessageType.OtaAckChunk -> {
          val sequenceNumber = source.readIntLe()
          val success = source.readByte() != 0x00.toByte()

          return Result.success(OtaAckChunk(sequenceNumber, success))
        }
        // A button event is one little-endian 32-bit raw value wrapped in ButtonPress.
        MessageType.ButtonEvent -> Result.success(ButtonPressMessage(ButtonPress(source.readIntLe())))
        MessageType.RgbLedExecuteCmd -> deserializeRgbLedCmdMessage(source)
        else -> throw getUnsupportedMessageParsing(typeByte, TAG)
      }
    } catch (e: Exception) {
      // Every Exception from parsing lands here, including the ProtocolParseException thrown for
      // unknown module types and the exception built for unsupported types.
      Result.failure(e)
    }
  }

  /**
   * Gives the wire byte for each MessageType and null for types this version does not carry.
   * Values above 127 wrap to negative bytes through toByte, so OtaStart's 144 goes on the wire as
   * -112, which is the same bit pattern 0x90.
   */
  override fun mapMessageTypeToByte(type: MessageType): Byte? = when (type) {
    MessageType.Ping -> 4
    MessageType.Pong -> 5
    MessageType.FriendlyName -> 56
    MessageType.SetFriendlyName -> 55
    MessageType.SerialNumber -> 59
    MessageType.SetSerialNumber -> 58
    MessageType.GetFriendlyName -> 54
    MessageType.GetSerialNumber -> 57
    MessageType.GetInfo -> 21
    MessageType.MyInfo -> 22
    MessageType.GetBatteryInfo -> 50
    MessageType.BatteryInfo -> 51
    MessageType.GetRawBatteryInfo -> 52
    MessageType.RawBatteryInfo -> 53
    MessageType.StartAcquisition -> 32
    MessageType.StopAcquisition -> 33
    MessageType.StopAll -> 36
    MessageType.StartNibpProcedure -> 34
    MessageType.StopNibp -> 35
    MessageType.NibpEvent -> 38
    MessageType.StartNibpCalibration -> 42
    MessageType.NibpCalibrationParameters -> 46
    MessageType.GetNibpCalibrationParameters -> 45
    MessageType.SetNibpCalibrationParameters -> 44
    MessageType.SetNibpCalibrationPressure -> 43
    MessageType.EcgData -> 64
    MessageType.PpgData -> 65
    MessageType.NibpData -> 66
    MessageType.TempData -> 67
    MessageType.CapnoData -> 68
    MessageType.Ack -> 0
    MessageType.Nack -> 1
    MessageType.OtaStart -> 144
    MessageType.OtaChunk -> 145
    MessageType.OtaCommit -> 146
    MessageType.OtaAbort -> 147
    MessageType.OtaAckChunk -> 148
    MessageType.ButtonEvent -> 128
    MessageType.WifiEvent -> 176
    MessageType.WifiStatus -> 182
    MessageType.WifiConfiguration -> 184
    MessageType.WifiStartScan -> 179
    MessageType.WifiStopScan -> 180
    MessageType.WifiConnect -> 177
    MessageType.WifiDisconnect -> 178
    MessageType.WifiGetStatus -> 181
    MessageType.WifiGetConfiguration -> 183
    MessageType.RgbLedExecuteCmd -> 192
    else -> null
  }?.toByte()

  /**
   * Writes the type byte first and then the payload for the message's class. Any Exception is
   * rethrown as ProtocolSerializationException with the message attached, and that includes the
   * exception thrown here for a type whose byte is the unknown marker.
   */
  override fun serialize(message: Message, sink: BufferedSink) {
    try {
      val messageByte = byteForType(message.type)
      // A type that byteForType reports as PROTOCOL_UNKNOWN_MESSAGE_TYPE_BYTE is refused before
      // anything is written to the sink.
      if (messageByte == PROTOCOL_UNKNOWN_MESSAGE_TYPE_BYTE) throw ProtocolSerializationException(
        "InPulseProtocolV2: Cannot serialize message $message."
      )
      sink.writeByte(messageByte)
      when (message) {
        is Ack -> sink.writeByte(byteForType(message.ackedMessage))
        is Nack -> sink.writeByte(byteForType(message.nackedMessage))

        is SerialNumber -> {
          // The prefix is the UTF-8 byte size and not the character count, so "é" counts as 2.
          // Only the low 8 bits of the size are written.
          sink.writeByte(message.serialNumber.utf8Size().toInt())
          sink.writeUtf8(message.serialNumber)
        }

        is SetSerialNumber -> {
          sink.writeByte(message.serialNumber.utf8Size().toInt())
          sink.writeUtf8(message.serialNumber)
        }

        is FriendlyName -> {
          sink.writeByte(message.friendlyName.utf8Size().toInt())
          sink.writeUtf8(message.friendlyName)
        }

        is SetFriendlyName -> {
          sink.writeByte(message.friendlyName.utf8Size().toInt())
          sink.writeUtf8(message.friendlyName)
        }

        is MyInfo -> {
          MyInfoSerializer.serializePayload(sink, message)
        }

        is BatteryInfoMessage -> serializeBatteryInfoV2(sink, message.info)
        is StartAcquisition -> {
          // Each module is written as type, size and payload, the same layout the StartAcquisition
          // reader walks until the frame ends. No count byte comes first.
          for (module in message.moduleConfigs) {
            sink.writeByte(module.type.toInt())
            sink.writeByte(module.size.toInt())

            when (module) {
              is ModuleConfig.Ecg -> {
                sink.writeByte(module.samplingRate.protocolByte.toInt())
                sink.writeByte(module.gain.byteValue.toInt())
              }

              is ModuleConfig.Ppg -> {
                sink.writeByte(module.samplingRate.protocolByte.toInt())
              }

              is ModuleConfig.Temperature -> {
                sink.writeByte(module.samplingRate.value.toInt())
              }
            }
          }
        }

        is StopAcquisition -> {
          // The module count goes out as one byte, followed by one type byte per module, which
          // matches the StopAcquisition reader.
          sink.writeByte(message.modules.size)
          for (module in message.modules) {
            sink.writeByte(module.type.toInt())
          }
        }

        is EcgDataMessage -> serializeEcgData(sink, message.data)
        PpgDataMessage -> TODO()
        is PpgDiagnosisMessage -> TODO()
        is CapnoData -> {
          // serializePacket fills the shared tempBuffer and returns how many bytes it used, and
          // only that prefix is copied to the sink.
          val size = RespironicsProtocol.serializePacket(message.data, tempBuffer)
          sink.write(tempBuffer, 0, size)
        }

        is StartNibp -> NibpMessageSerializer.writeStartNibp(sink, message)
        is SetNibpCalibrationPressure -> NibpMessageSerializer.writeSetNibpCalibrationPressure(
          sink = sink,
          pressure = message.pressure
        )

        is NibpCalibrationParameters -> NibpMessageSerializer.writeSetNibpCalibrationParameters(
          sink = sink,
          calibrationGain = message.calibrationGain
        )

        is SetNibpCalibrationParameters -> NibpMessageSerializer.writeSetNibpCalibrationParameters(
          sink = sink,
          calibrationGain = message.calibrationGain
        )

        is NibpDataMessage -> serializeNibpData(sink, message.data)
        is NibpEventMessage -> sink.writeByte(message.event.eventByte.toInt())
        // These types have no payload, so the type byte already written is the whole message.
        Ping, Pong,
        GetFriendlyName, GetSerialNumber,
        GetBatteryInfo, GetRawBatteryInfo,
        StopAll,
        GetInfo,
        OtaAbort, OtaCommit,
        GetNibpCalibrationParameters,
        GetPpgDiagnosis,
        StartNibpCalibration,
        StopNibp,
        WifiStartScan, WifiStopScan,
        WifiDisconnect, WifiGetStatus,
        WifiGetConfiguration -> Unit

        is OtaChunk -> {
          // Layout matches the OtaChunk reader: sequence as a little-endian int, length as a
          // little-endian short, then the data bytes.
          sink.writeIntLe(message.sequenceNumber)
          sink.writeShortLe(message.length.toInt())
          sink.write(message.data)
        }

        is OtaStart -> {
          // OtaStart is written as one version byte and a little-endian 32-bit total size, which
          // is the form the reader expects.
          sink.writeByte(message.newVersionNumber)
          sink.writeIntLe(message.totalSize.toInt())
        }

        is OtaAckChunk -> {
          sink.writeIntLe(message.sequenceNumber)
          // Success is written as 0x01 and failure as 0x00, and the reader treats any non-zero
          // byte as success.
          sink.writeByte(if (message.success) 0x01 else 0x00)
        }

        is WifiConnect -> {
          serializeWifiConnect(message.connection, sink)
        }

        is WifiEventMessage -> {
          serializeWifiEvent(message.event, sink)
        }

        is WifiStatusMessage -> {
          serializeWifiStatus(message.status, sink)
        }

        is WifiConfigurationMessage -> {
          serializeWifiConfiguration(sink, message.configuration)
        }

        is ButtonPressMessage -> {
          // The raw button value goes out as a little-endian 32-bit int, matching the ButtonEvent
          // reader.
          val buttonPressValue = message.buttonPress.raw

          sink.writeIntLe(buttonPressValue)
        }

        is RgbLedExecuteCmd -> serializeRgbLedCmdMessage(sink, message)
        else -> throw IllegalArgumentException("Unsupported message by this protocol.")
      }
    } catch (e: Exception) {
      // Wrapping keeps one exception type for callers, and the original exception stays available
      // as the cause.
      throw ProtocolSerializationException(
        "Error serializing message. Message: $message", cause = e
      )
    }
  }

  /**
   * Payload layouts that the reader and the writer share, several of them public so other code can
   * reuse them.
   */
  companion object {
    const val TAG = "InPulseProtocolV2"

    /**
     * Reads the common module-packet frame: the first sample id as a little-endian int, a
     * sample-count byte, that many samples decoded by readSample, and then optional data if any
     * bytes are left. With no bytes left, optionalData is null rather than an empty map.
     */
    private inline fun <T> deserializeModuleData(buffer: BufferedSource, readSample: (BufferedSource) -> T): ModulePacket<T> {
      val sampleIdOfFirst = buffer.readIntLe()
      val sampleCount = buffer.readByte()

      val samples = List(sampleCount.toInt()) { readSample(buffer) }
      // Optional data is recognised only by position, as whatever follows the last sample, so it
      // must come at the end of the frame.
      val optionalData = if (!buffer.exhausted()) readOptionalData(buffer) else null
      return ModulePacket(
        sampleIdOfFirst = sampleIdOfFirst,
        samples = samples,
        optionalData = optionalData,
      )
    }

    /**
     * Each ECG sample starts with a size byte that counts 3 lead-off bytes plus 3 bytes per
     * channel, so a size of 12 means 3 channels.
     */
    fun deserializeEcgData(buffer: BufferedSource): ModulePacket<EcgModuleSample> =
      deserializeModuleData(buffer) {
        val samplesSize = it.readByte()
        val leadOffRaw = it.readByteArray(3)
        val channelCount = (samplesSize - 3) / 3
        val samples = IntArray(channelCount) { _ ->
          val b1 = (it.readByte().toInt() and 0xFF)
          val b2 = (it.readByte().toInt() and 0xFF)
          val b3 = (it.readByte().toInt() and 0xFF)
          // The three big-endian bytes fill the top of an int. For example, FF FF FE gives
          // 0xFFFFFE00, which shifts back to -2.
          val int24 = (b1 shl 24) or (b2 shl 16) or (b3 shl 8)
          // Arithmetic shift back sign-extends the big-endian 24-bit value
          int24 shr 8
        }
        EcgModuleSample(leadOffRaw, samples)
      }

    /**
     * Each NIBP sample is 17 bytes: a float pressure, a status byte, and three more floats, each
     * float read from little-endian IEEE 754 bits. The second, third and fourth floats go into
     * filter1, filter2 and control.
     */
    private fun deserializeNibpData(source: BufferedSource): ModulePacket<NibpModuleSample> =
      deserializeModuleData(source) {
        val bloodPressure = Float.fromBits(it.readIntLe())
        val statusByte = it.readByte()
        val status = NibpStatus.withValue(statusByte)
        val bpRate = Float.fromBits(it.readIntLe())
        val systolicInMmHg = Float.fromBits(it.readIntLe())
        val diastolicInMmHg = Float.fromBits(it.readIntLe())
        NibpModuleSample(
          bloodPressure = bloodPressure,
          status = status,
          filter1 = bpRate,
          filter2 = systolicInMmHg,
          control = diastolicInMmHg
        )
      }

    /**
     * Writes the same frame deserializeEcgData reads, coded here rather than through
     * serializeModuleData because each sample needs its size byte and lead-off block.
     */
    private fun serializeEcgData(sink: BufferedSink, packet: ModulePacket<EcgModuleSample>) {
      sink.writeIntLe(packet.sampleIdOfFirst)
      sink.writeByte(packet.samples.size)
      // Each sample's size byte is channels times 3 plus 3, so 4 channels give 15. This matches
      // the reader's channel-count formula.
      packet.samples.forEach { sample ->
        sink.writeByte(sample.channels.size * 3 + 3)
        // Without lead-off data, three zero bytes keep the sample the length its size byte
        // announces. Each channel is then written through write24BitInt.
        if (sample.leadOff != null) sink.write(sample.leadOff)
        else {
          sink.writeByte(0)
          sink.writeByte(0)
          sink.writeByte(0)
        }

        sample.channels.forEach {
          sink.write24BitInt(it)
        }
      }
      if (packet.optionalData != null) {
        serializeOptionalData(sink, packet.optionalData)
      }
    }

    /**
     * Generic writer for the module-packet frame read by deserializeModuleData. serializeSample
     * must write exactly what the matching reader consumes per sample.
     */
    private inline fun <T> serializeModuleData(
      sink: BufferedSink,
      packet: ModulePacket<T>,
      serializeSample: (T) -> Unit,
    ) {
      sink.writeIntLe(packet.sampleIdOfFirst)
      sink.writeByte(packet.samples.size)

      packet.samples.forEach { sample ->
        serializeSample(sample)
      }

      packet.optionalData?.let { data ->
        serializeOptionalData(sink, data)
      }
    }

    /**
     * Missing filter or control values go out as 0f, so a null does not survive a round trip and
     * comes back as 0.0.
     */
    private fun serializeNibpData(sink: BufferedSink, packet: ModulePacket<NibpModuleSample>) =
      serializeModuleData(sink, packet) { sample ->
        sink.writeIntLe(sample.bloodPressure.toRawBits())
        sink.writeByte(sample.status.statusValue.toInt())
        sink.writeIntLe((sample.filter1 ?: 0f).toRawBits())
        sink.writeIntLe((sample.filter2 ?: 0f).toRawBits())
        sink.writeIntLe((sample.control ?: 0f).toRawBits())
      }

    /**
     * Writes each entry as an id byte and a size byte, and only a Timestamp is followed by a
     * payload, an 8-byte little-endian long.
     */
    private fun serializeOptionalData(sink: BufferedSink, data: Map<OptionalDataType, OptionalData>) {
      data.forEach { (type, d) ->
        sink.writeByte(type.id.toInt())
        sink.writeByte(type.size.toInt())
        if (d is Timestamp) {
          sink.writeLongLe(d.timestamp)
        }
      }
    }

    /**
     * Builds a map from optional-data entries, each an id byte, a size byte and a payload. If a
     * type appears more than once, its last entry wins.
     */
    private fun readOptionalData(buffer: BufferedSource): Map<OptionalDataType, OptionalData> {
      val data: MutableMap<OptionalDataType, OptionalData> = mutableMapOf()
      // The loop ends when fewer than two header bytes are left or when a payload is not fully
      // buffered, and the entries already read are kept.
      while (buffer.request(2)) {
        val optionalDataId = buffer.readByte().toInt()
        val optionalDataSize = buffer.readByte().toInt()

        if (!buffer.request(optionalDataSize.toLong())) {
          // Stop when the announced payload is not fully buffered
          break
        }

        // Unknown ids are skipped by their declared size, so the entries after them stay aligned.
        when (OptionalDataType.fromByte(optionalDataId.toByte())) {
          OptionalDataType.TIMESTAMP -> {
            // A timestamp whose size is not the expected one makes require throw, and that fails
            // the whole message through deserialize's catch.
            require(optionalDataSize == OptionalDataType.TIMESTAMP.size.toInt()) {
              "optional data size error. expected: ${OptionalDataType.TIMESTAMP.size}, got $optionalDataSize."
            }
            val timestamp = buffer.readLongLe()
            data[OptionalDataType.TIMESTAMP] = Timestamp(timestamp)
          }

          OptionalDataType.UNKNOWN -> {
            buffer.skip(optionalDataSize.toLong())
          }

          else -> {}
        }
      }
      return data
    }

    /**
     * Writes the SSID as a length-prefixed UTF-8 string and then the auth mode byte, followed by a
     * length-prefixed password for pre-shared-key modes only. SSIDs over 32 bytes or passwords
     * over 64 bytes make require throw before those fields are written.
     */
    fun serializeWifiConnect(
      connection: WifiConnectionInfo,
      sink: BufferedSink
    ) {
      val connectionSize = connection.ssid.utf8Size()
      require(connectionSize <= 32) {
        "ssid size is too big: ${connectionSize}."
      }
      sink.writeByte(connectionSize.toInt())
      sink.writeUtf8(connection.ssid)

      // Open and WPA2-Enterprise send only the mode byte, and deserializeWifiConnect expects no
      // password after those modes.
      when (val auth = connection.wifiAuth) {
        WifiAuth.Open,
        WifiAuth.Wpa2Enterprise -> {
          sink.writeByte(auth.mode.byte.toInt())
        }

        is WifiAuth.PreSharedKey -> {
          // Pre-shared-key auth carries its own mode, so WEP, WPA and WAPI variants share this one
          // path.
          sink.writeByte(auth.mode.byte.toInt())
          val passwordSize = auth.password.utf8Size()
          require(passwordSize <= 64) {
            "Password size is too big: ${passwordSize}."
          }
          sink.writeByte(passwordSize.toInt())
          sink.writeUtf8(auth.password)
        }
      }
    }

    /**
     * Picks the payload by event type. AP events carry an access point, GotIpv4 adds IPv4 info,
     * GotIpv6 adds 16 raw address bytes, and Disconnected carries a reason byte. Any other byte
     * gives WifiEvent.Unknown and reads nothing more.
     */
    @Throws(UnknownHostException::class)
    fun deserializeWifiEvent(
      eventType: Byte,
      source: BufferedSource
    ): WifiEvent = when (eventType) {
      WifiEvent.Type.ScanStarted.byte -> WifiEvent.ScanStarted
      WifiEvent.Type.ScanFinished.byte -> WifiEvent.ScanFinished
      WifiEvent.Type.Connected.byte -> WifiEvent.Connected(deserializeAccessPoint(source))
      WifiEvent.Type.AccessPointFound.byte -> WifiEvent.AccessPointFound(deserializeAccessPoint(source))
      WifiEvent.Type.LostIpv4.byte -> WifiEvent.LostIpv4(deserializeAccessPoint(source))
      WifiEvent.Type.LostIpv6.byte -> WifiEvent.LostIpv6(deserializeAccessPoint(source))
      WifiEvent.Type.GotIpv4.byte -> WifiEvent.GotIpv4(
        deserializeAccessPoint(source),
        deserializeIpv4Info(source)
      )

      // InetAddress.getByAddress treats a 16-byte array as an IPv6 address, so the cast matches
      // what it returns for that length.
      WifiEvent.Type.GotIpv6.byte -> WifiEvent.GotIpv6(
        deserializeAccessPoint(source),
        InetAddress.getByAddress(source.readByteArray(16)) as Inet6Address
      )

      WifiEvent.Type.Disconnected.byte -> WifiEvent.Disconnected(
        WifiDisconnectReason.fromByte(source.readByte())
      )

      else -> WifiEvent.Unknown
    }

    /**
     * A configuration is a length-prefixed UTF-8 SSID followed by one auth-mode byte. Unlike
     * WifiConnect, it carries no password.
     */
    fun deserializeWifiConfiguration(source: BufferedSource): WifiConfiguration {
      val ssid = source.readUtf8(source.readByte().toLong())
      val wifiAuthMode = source.readByte()
      return WifiConfiguration(
        ssid = ssid,
        wifiAuthMode = WifiAuthMode.fromByte(wifiAuthMode.toInt())
      )
    }

    /**
     * Mirror of deserializeWifiConfiguration: SSID length byte, SSID bytes, then the auth-mode
     * byte.
     */
    private fun serializeWifiConfiguration(
      sink: BufferedSink,
      configuration: WifiConfiguration
    ) {
      sink.writeByte(configuration.ssid.utf8Size().toInt())
      sink.writeUtf8(configuration.ssid)
      sink.writeByte(configuration.wifiAuthMode.byte.toInt())
    }

    /**
     * Writes the event-type byte and then the payload that deserializeWifiEvent expects for that
     * type. Events with no payload stop after the type byte.
     */
    fun serializeWifiEvent(event: WifiEvent, sink: BufferedSink) {
      val type = event.byte

      sink.writeByte(type.byte.toInt())

      // The four events that carry only an access point pick it out here and share the one write
      // after the when. Events with more data write it themselves and return early.
      val ap = when (event) {
        is WifiEvent.Connected -> event.ap
        is WifiEvent.AccessPointFound -> event.ap
        is WifiEvent.LostIpv4 -> event.ap
        is WifiEvent.LostIpv6 -> event.ap
        is WifiEvent.GotIpv4 -> {
          serializeAccessPoint(event.ap, sink)
          serializeIpv4Info(sink, event.info)
          return
        }

        is WifiEvent.GotIpv6 -> {
          serializeAccessPoint(event.ap, sink)
          sink.write(event.ipv6.address)
          return
        }

        is WifiEvent.Disconnected -> {
          sink.writeByte(event.reason.byte.toInt())
          return
        }

        else -> return
      }
      // Reached only by the four access-point-only events, because every other branch returns.
      serializeAccessPoint(ap, sink)
    }

    /**
     * IPv4 info is three 4-byte addresses in network byte order, 12 bytes in total: address,
     * netmask, then gateway.
     */
    fun deserializeIpv4Info(source: BufferedSource): Ipv4Info {
      val ip = InetAddress.getByAddress(source.readByteArray(4)) as Inet4Address
      val netmask = InetAddress.getByAddress(source.readByteArray(4)) as Inet4Address
      val gateway = InetAddress.getByAddress(source.readByteArray(4)) as Inet4Address
      return Ipv4Info(ip, netmask, gateway)
    }

    fun serializeIpv4Info(sink: BufferedSink, info: Ipv4Info) {
      sink.write(info.ipv4.address)
      sink.write(info.netmask.address)
      sink.write(info.gateway.address)
    }

    /**
     * Writes the status-type byte, and only a Connected status adds the access point and its IPv4
     * info.
     */
    fun serializeWifiStatus(status: WifiStatus, sink: BufferedSink) {
      val byte = status.type
      sink.writeByte(byte.byte.toInt())
      // Disconnected and any other status end after the type byte, which matches the reader
      // producing those statuses without reading further.
      if (status !is WifiStatus.Connected) return

      serializeAccessPoint(status.ap, sink)
      serializeIpv4Info(sink, status.info)
    }

    /**
     * Any status byte other than Disconnected or Connected gives WifiStatus.Unknown and consumes
     * nothing more.
     */
    fun deserializeWifiStatus(source: BufferedSource): WifiStatus =
      when (source.readByte()) {
        WifiStatus.Type.Disconnected.byte -> WifiStatus.Disconnected
        WifiStatus.Type.Connected.byte -> WifiStatus.Connected(
          ap = deserializeAccessPoint(source),
          info = deserializeIpv4Info(source)
        )

        else -> WifiStatus.Unknown
      }

    /**
     * An access point is a length-prefixed SSID, a 6-byte BSSID, an auth-mode byte, and a signed
     * RSSI byte.
     */
    fun deserializeAccessPoint(source: BufferedSource): AccessPoint {
      val ssid = source.readUtf8(source.readByte().toLong())
      val bssid = RemoteAddress.fromByteArray(source.readByteArray(6))
      val authMode = WifiAuthMode.fromByte(source.readByte().toInt())
      // The RSSI is read as a signed byte, so 0xC4 becomes -60.
      val rssi = source.readByte()
      return AccessPoint(ssid = ssid, bssid = bssid, authMode = authMode, rssi = rssi.toInt())
    }

    fun serializeAccessPoint(ap: AccessPoint, sink: BufferedSink) {
      sink.writeByte(ap.ssid.utf8Size().toInt())
      sink.writeUtf8(ap.ssid)
      sink.write(ap.bssid.toByteArray())
      sink.writeByte(ap.authMode.byte.toInt())
      sink.writeByte(ap.rssi.toInt())
    }


    /**
     * Battery info is 7 bytes: three little-endian shorts (temperature, charge, duration) and a
     * charging byte.
     */
    fun deserializeBatteryInfoV2(source: BufferedSource): Result<BatteryInfoMessage> {
      // When fewer than 7 bytes are buffered, nothing is consumed and the result is
      // BatteryInfo.Unknown rather than a failure.
      return if (source.request(7)) {
        BatteryInfoMessage(
          BatteryInfo.Normal(
            tempKelvinTimes10 = source.readShortLe().toInt(),
            charge = source.readShortLe().toInt(),
            durationInMinutes = source.readShortLe().toInt(),
            isCharging = source.readByte() != 0x00.toByte()
          )
        )
      } else {
        BatteryInfoMessage(BatteryInfo.Unknown)
      }.let { Result.success(it) }
    }

    /**
     * Writes the 7-byte layout for known values. Unknown info writes no payload, which the reader
     * then decodes as Unknown because fewer than 7 bytes arrive.
     */
    fun serializeBatteryInfoV2(sink: BufferedSink, info: BatteryInfo) {
      when (info) {
        is BatteryInfo.Normal -> {
          // A missing temperature is written as 0, so it reads back as 0 and not as null.
          sink.writeShortLe(info.tempKelvinTimes10?.toInt() ?: 0)
          sink.writeShortLe(info.charge.toInt())
          sink.writeShortLe(info.durationInMinutes)
          sink.writeByte(info.isCharging.toBooleanByte())
        }

        BatteryInfo.Unknown -> {
          // Unknown battery info, nothing to serialize
        }
      }
    }

    /**
     * Reads the layout serializeWifiConnect writes. Unsupported auth modes return a failure
     * without reading a password.
     */
    fun deserializeWifiConnect(source: BufferedSource): Result<WifiConnect> {
      val ssid = source.readUtf8(source.readByte().toLong())
      val authMode = WifiAuthMode.fromByte(source.readByte().toInt())
      val wifiAuth = when (authMode) {
        WifiAuthMode.Open -> WifiAuth.Open
        // WPA2-Enterprise can be written by serializeWifiConnect but is refused here with a
        // failure.
        WifiAuthMode.Wpa2Enterprise -> return Result.failure(
          ProtocolParseException("WifiAuthMode unsupported")
        )
        WifiAuthMode.Unsupported -> return Result.failure(
          ProtocolParseException("WifiAuthMode unsupported")
        )
        WifiAuthMode.Wep,
        WifiAuthMode.WpaPsk,
        WifiAuthMode.Wpa2Psk,
        WifiAuthMode.WpaWpa2Psk,
        WifiAuthMode.Wpa3Psk,
        WifiAuthMode.Wpa2Wpa3Psk,
        WifiAuthMode.WapiPsk -> {
          // Pre-shared-key modes carry a length-prefixed UTF-8 password after the mode byte.
          val password = source.readUtf8(source.readByte().toLong())
          WifiAuth.PreSharedKey(authMode, password)
        }
      }
      return Result.success(
        WifiConnect(
          WifiConnectionInfo(
            ssid = ssid,
            wifiAuth = wifiAuth
          )
        )
      )
    }

    /**
     * Reads a command count and a per-command struct size, then decodes each command. The struct
     * size lets the reader skip trailing bytes, so commands from a larger struct still stay
     * aligned.
     */
    fun deserializeRgbLedCmdMessage(source: BufferedSource): Result<RgbLedExecuteCmd> {
      val numCommands = source.readByte().toInt()
      val structSize = source.readByte().toInt()

      val commands = List(numCommands) {
        val r = source.readByte().toUByte()
        val g = source.readByte().toUByte()
        val b = source.readByte().toUByte()

        val transitionByte = source.readByte()
        // The RGB command's 32-bit fields use readInt and writeInt, which are big-endian, unlike
        // the little-endian ints elsewhere in this protocol.
        val transitionTimeMs = source.readInt()

        val effectByte = source.readByte()
        val effectPeriodMs = source.readInt()
        val repeat = source.readByte() != 0.toByte()
        val repeatTimes = source.readInt()

        // 18 bytes of each command are read above; any extra bytes are skipped
        val bytesLeft = structSize - 18
        source.skip(bytesLeft.toLong())

        RgbLedCmd(
          color = RgbColor(r, g, b),
          transition = RgbTransition.fromByte(transitionByte),
          transitionTimeMs = transitionTimeMs,
          effect = RgbEffect.fromByte(effectByte),
          effectPeriodMs = effectPeriodMs,
          repeat = repeat,
          repeatTimes = repeatTimes,
        )
      }
      return Result.success(RgbLedExecuteCmd(commands))
    }

    /**
     * Writes the count byte and a fixed struct size, then each command's fields in the order
     * deserializeRgbLedCmdMessage reads them.
     */
    fun serializeRgbLedCmdMessage(sink: BufferedSink, message: RgbLedExecuteCmd) {
      // 18 is the field total: 3 color bytes, a transition byte, a 4-byte time, an effect byte, a
      // 4-byte period, a repeat byte, and a 4-byte count.
      val structSize = 18

      sink.writeByte(message.commands.size)
      sink.writeByte(structSize)

      message.commands.forEach { command ->
        sink.writeByte(command.color.r.toInt())
        sink.writeByte(command.color.g.toInt())
        sink.writeByte(command.color.b.toInt())
        sink.writeByte(command.transition.transitionByte.toInt())
        sink.writeInt(command.transitionTimeMs)
        sink.writeByte(command.effect.effectByte.toInt())
        sink.writeInt(command.effectPeriodMs)
        sink.writeByte(if (command.repeat) 1 else 0)
        sink.writeInt(command.repeatTimes)
      }
    }
  }
}
