/*
 * Turns the MyInfo a device reports into a ready Device object. buildDevice decodes the type byte
 * and gets a protocol from getProtocolForDevice. It then wraps that protocol, the IOOperator and
 * the codec spec in a ThreadedCommunicationEngine and passes the engine to the Device subclass
 * that matches the type. For InMonitorBasic, the firmware version also switches optional features
 * on in both the protocol and the device.
 */
package med.inpulse.communication.core.locator

import kotlin.NotImplementedError

import med.inpulse.communication.core.device.DeviceType
import med.inpulse.communication.core.device.data.PpgCalibrationControlMode
import med.inpulse.communication.core.device.types.Agile
import med.inpulse.communication.core.device.types.BpScan
import med.inpulse.communication.core.device.types.BpScanV2
import med.inpulse.communication.core.device.types.Device
import med.inpulse.communication.core.device.types.InCardio
import med.inpulse.communication.core.device.types.InCardioCs
import med.inpulse.communication.core.device.types.InCardioV3
import med.inpulse.communication.core.device.types.InMonitorBasic
import med.inpulse.communication.core.device.types.InMonitorV2
import med.inpulse.communication.core.io.IOOperator
import med.inpulse.communication.core.io.engine.ThreadedCommunicationEngine
import med.inpulse.communication.core.log.LogConfiguration
import med.inpulse.communication.core.log.libcommLogger
import med.inpulse.communication.core.protocol.CodecSpec
import med.inpulse.communication.core.protocol.InCardioProtocol
import med.inpulse.communication.core.protocol.InPulseProtocolV2
import med.inpulse.communication.core.protocol.MonitorProtocol
import med.inpulse.communication.core.protocol.Protocol
import med.inpulse.communication.core.protocol.UnknownDeviceException
import med.inpulse.communication.core.protocol.message.MyInfo

import vet.inpulse.shared.general.log.LogLevel

object DeviceLocatorUtils {
    /**
     * Picks the protocol from the decoded type byte. An unknown type throws
     * UnknownDeviceException, and AFTSCAN and BLUETOOTH_DONGLE throw NotImplementedError, so these
     * cases end in an exception and never yield a null.
     */
    private fun getProtocolForDevice(info: MyInfo): Protocol {
        return when (DeviceType.getDeviceTypeFromByte(info.deviceTypeByte)) {
            DeviceType.UNKNOWN -> throw UnknownDeviceException("Failed to get protocol for an unknown device: $info")
            // Agile uses different InCardioProtocol arguments from INCARDIO and INCARDIO_CS, which
            // share one pair.
            DeviceType.AGILE -> InCardioProtocol(5, 3)
            DeviceType.AFTSCAN -> throw NotImplementedError()
            DeviceType.BLUETOOTH_DONGLE -> throw NotImplementedError()
            DeviceType.BPSCAN -> MonitorProtocol()
            DeviceType.BPSCAN_V2 -> InPulseProtocolV2()
            DeviceType.INCARDIO -> InCardioProtocol(2, 8)
            DeviceType.INCARDIO_CS -> InCardioProtocol(2, 8)
            // BPSCAN_V2, INCARDIO_V3 and INMONITOR_20 all get a fresh InPulseProtocolV2 with no
            // arguments.
            DeviceType.INCARDIO_V3 -> InPulseProtocolV2()
            DeviceType.INMONITOR_20 -> InPulseProtocolV2()
            DeviceType.INMONITOR_BASIC -> {
                // All three PPG flags use one threshold. Firmware 0x0B gives false for each, and
                // 0x0C or higher gives true for each.
                MonitorProtocol(
                    nibpSamplesPerPacket = 4,
                    supportsPpgDiagnosis = info.firmwareVersion > 0x0B,
                    supportsPpgCalibrationV2 = info.firmwareVersion > 0x0B,
                    supportsPpgSampleV2 = info.firmwareVersion > 0x0B
                )
            }
        }
    }

    /**
     * To build a [Device] [ioOperator] and [stateSnapshot] are necessary along with [codecSpec] and [info]
     * to determine the type of device to be built.
     * [logConfiguration] is optional, the default is both byte streams logged
     */
    internal fun buildDevice(
        codecSpec: CodecSpec,
        info: MyInfo,
        stateSnapshot: StateSnapshot?,
        ioOperator: IOOperator,
        logConfiguration: LogConfiguration = LogConfiguration(engineLogIncomingMessages = true, engineLogOutgoingMessages = true)
    ): Device? {
        val deviceType = DeviceType.getDeviceTypeFromByte(info.deviceTypeByte)
        // The protocol must exist before the engine is built. Any exception thrown here leaves
        // buildDevice before an engine or device is created.
        val protocol = getProtocolForDevice(info)
        // Each call builds its own engine. With the default logConfiguration, both incoming and
        // outgoing messages are logged.
        val engine = ThreadedCommunicationEngine(protocol, ioOperator, codecSpec, logConfiguration)
        return when (deviceType) {
            DeviceType.INCARDIO ->
                InCardio(info.toDeviceInfo(), stateSnapshot, engine)
            DeviceType.INCARDIO_V3 ->
                InCardioV3(info.toDeviceInfo(), stateSnapshot, engine)
            DeviceType.AGILE ->
                Agile(info.toDeviceInfo(), stateSnapshot, engine)
            DeviceType.INCARDIO_CS -> InCardioCs(info.toDeviceInfo(), stateSnapshot, engine)
            DeviceType.INMONITOR_20 -> InMonitorV2(info.toDeviceInfo(), stateSnapshot, engine)
            // The last argument uses the threshold 0x0A, one lower than the protocol flags use. So
            // firmware 0x0B gives true here, while that same device's protocol PPG flags stay
            // false.
            DeviceType.INMONITOR_BASIC ->
                InMonitorBasic(
                    info.toDeviceInfo(),
                    stateSnapshot,
                    engine,
                    PpgCalibrationControlMode.fromFirmwareVersion(info.firmwareVersion),
                    info.firmwareVersion > 0x0A
                )
            // BpScan pairs with MonitorProtocol's default arguments, and BpScanV2 below pairs with
            // InPulseProtocolV2.
            DeviceType.BPSCAN -> BpScan(info.toDeviceInfo(), stateSnapshot, engine)
            DeviceType.BPSCAN_V2 -> BpScanV2(info.toDeviceInfo(), stateSnapshot, engine)
            else -> {
                libcommLogger.log(LogLevel.WARNING, "DeviceLocator") {
                    "Failed to build device of type $deviceType using deviceInfo: $info"
                }
                return null
            }
        }
    }
}
