/*
 * Builds complete device objects that run against simulated hardware, for debugging and tests.
 * Each factory creates a codec spec and a protocol, gives them to a virtual operator that receives
 * the signal generators, and passes the same objects to a ThreadedCommunicationEngine. The engine
 * is then wrapped in the device class together with a fixed DeviceInfo. Every call builds new
 * instances, so devices made by separate calls share no state. The last byte of each fake MAC
 * address equals the device ID given in that factory's KDoc.
 */
package med.inpulse.communication.core.device.virtual

import med.inpulse.communication.core.device.DeviceType
import med.inpulse.communication.core.device.data.PpgCalibrationControlMode
import med.inpulse.communication.core.device.types.Agile
import med.inpulse.communication.core.device.types.BpScan
import med.inpulse.communication.core.device.types.InCardio
import med.inpulse.communication.core.device.types.InCardioCs
import med.inpulse.communication.core.device.types.InCardioV3
import med.inpulse.communication.core.device.types.InMonitorBasic
import med.inpulse.communication.core.device.virtual.operator.VirtualAgileOperator
import med.inpulse.communication.core.device.virtual.operator.VirtualBpScanOperator
import med.inpulse.communication.core.device.virtual.operator.VirtualInCardioOperator
import med.inpulse.communication.core.device.virtual.operator.VirtualInMonitorBasicOperator
import med.inpulse.communication.core.io.engine.ThreadedCommunicationEngine
import med.inpulse.communication.core.locator.DeviceInfo
import med.inpulse.communication.core.log.LogConfiguration
import med.inpulse.communication.core.protocol.CodecSpec
import med.inpulse.communication.core.protocol.InCardioProtocol
import med.inpulse.communication.core.protocol.InPulseProtocolV2
import med.inpulse.communication.core.protocol.MonitorProtocol
import med.inpulse.communication.core.util.DataGenerator
import med.inpulse.communication.core.util.SinusoidalGenerator

/**
 * Set of virtual device factories for debugging and testing
 */
@Suppress("unused")
internal object VirtualDevices {
    /**
     * @return a new virtual [Agile] object (ID: 0x01), fed by an ECG signal
     */
    fun agile(
        logConfiguration: LogConfiguration = LogConfiguration(),
        ecgGenerator: DataGenerator = SinusoidalGenerator(500.0, 1.0, 1.0)
    ): Agile {
        // This codecSpec instance goes to both the operator and the engine below, so the two share
        // one configuration.
        val codecSpec = CodecSpec(1)
        // One protocol instance is shared by the engine and the operator. Agile uses
        // InCardioProtocol(2, 3), while incardio and incardioCs use InCardioProtocol(2, 8).
        val protocol = InCardioProtocol(2, 3)
        // The MAC address ends in 01 to match ID 0x01. Every factory here passes null as the
        // second constructor argument.
        return Agile(
            DeviceInfo("00:00:00:00:00:01", 6, 2, DeviceType.AGILE),
            null,
            ThreadedCommunicationEngine(
                protocol,
                VirtualAgileOperator(protocol, codecSpec, ecgGenerator),
                codecSpec,
                logConfiguration
            )
        )
    }

    /**
     * @return a new virtual [BpScan] object (ID: 0x05), fed by an NIBP signal
     */
    fun bpScan(
        logConfiguration: LogConfiguration = LogConfiguration(),
        nibpGenerator: DataGenerator = SinusoidalGenerator(500.0, 1.0, 1.0)
    ): BpScan {
        // The codec setup is the same CodecSpec(1) that the Agile, InMonitorBasic and InCardio
        // factories use.
        val codecSpec = CodecSpec(1)
        // BpScan and InMonitorBasic both use MonitorProtocol(4, ...), but here all three flags are
        // false.
        val protocol = MonitorProtocol(4, false, false, false)
        // This device gets a single NIBP generator, passed through VirtualBpScanOperator.
        return BpScan(
            DeviceInfo("00:00:00:00:00:05", 6, 2, DeviceType.BPSCAN),
            null,
            ThreadedCommunicationEngine(
                protocol,
                VirtualBpScanOperator(protocol, codecSpec, nibpGenerator),
                codecSpec,
                logConfiguration
            )
        )
    }

    /**
     * @return a new virtual [InMonitorBasic] object (ID: 0x06), fed by ECG, PPG and NIBP signals
     */
    fun inMonitorBasic(
        logConfiguration: LogConfiguration = LogConfiguration(),
        ecgGenerator: DataGenerator = SinusoidalGenerator(500.0, 1.0, 1.0),
        ppgGenerator: DataGenerator = SinusoidalGenerator(250.0, 1.0, 1.0),
        nibpGenerator: DataGenerator = SinusoidalGenerator(600.0, 1.0, 1.0)
    ): InMonitorBasic {
        // The default generators above differ only in their first argument: 500.0 for ECG, 250.0
        // for PPG and 600.0 for NIBP.
        val codecSpec = CodecSpec(1)
        // This is the same MonitorProtocol first argument as bpScan, with all three flags set to
        // true.
        val protocol = MonitorProtocol(4, true, true, true)
        // InMonitorBasic is the only device here that also takes a PpgCalibrationControlMode, set
        // to FULL_CLIENT, plus a trailing true.
        return InMonitorBasic(
            DeviceInfo("00:00:00:00:00:06", 6, 2, DeviceType.INMONITOR_BASIC),
            null,
            ThreadedCommunicationEngine(
                protocol,
                VirtualInMonitorBasicOperator(protocol, codecSpec, ecgGenerator, ppgGenerator, nibpGenerator),
                codecSpec,
                logConfiguration
            ),
            PpgCalibrationControlMode.FULL_CLIENT,
            true
        )
    }

    /**
     * @return a new virtual [InCardio] object (ID: 0x03), fed by an ECG signal
     */
    fun incardio(
        logConfiguration: LogConfiguration = LogConfiguration(),
        ecgGenerator: DataGenerator = SinusoidalGenerator(500.0, 1.0, 1.0)
    ): InCardio {
        // The codec spec and protocol are built the same way as in incardioCs.
        val codecSpec = CodecSpec(1)
        // This protocol uses the same arguments as incardioCs, which differ from Agile's (2, 3).
        val protocol = InCardioProtocol(2, 8)
        // The MAC address ends in 03 to match ID 0x03. The operator class is the same one used by
        // incardioCs and incardioV3.
        return InCardio(
            DeviceInfo("00:00:00:00:00:03", 6, 2, DeviceType.INCARDIO),
            null,
            ThreadedCommunicationEngine(
                protocol,
                VirtualInCardioOperator(protocol, codecSpec, ecgGenerator),
                codecSpec,
                logConfiguration
            )
        )
    }

    /**
     * @return a new virtual [InCardioCs] object (ID: 0x02), fed by an ECG signal
     */
    fun incardioCs(
        logConfiguration: LogConfiguration = LogConfiguration(),
        ecgGenerator: DataGenerator = SinusoidalGenerator(500.0, 1.0, 1.0)
    ): InCardioCs {
        // This setup matches incardio exactly. The two factories differ only in MAC address,
        // DeviceType and the returned class.
        val codecSpec = CodecSpec(1)
        // As in incardio, one InCardioProtocol(2, 8) instance is shared by the engine and the
        // operator.
        val protocol = InCardioProtocol(2, 8)
        return InCardioCs(
            DeviceInfo("00:00:00:00:00:02", 6, 2, DeviceType.INCARDIO_CS),
            null,
            ThreadedCommunicationEngine(
                protocol,
                VirtualInCardioOperator(protocol, codecSpec, ecgGenerator),
                codecSpec,
                logConfiguration
            )
        )
    }

    /**
     * @return a new virtual [InCardioV3] object (ID: 0x04), fed by an ECG signal
     */
    fun incardioV3(
        logConfiguration: LogConfiguration = LogConfiguration(),
        ecgGenerator: DataGenerator = SinusoidalGenerator(500.0, 1.0, 1.0)
    ): InCardioV3 {
        // This is the only factory that calls CodecSpec with two arguments, 2 and 8192L. Its
        // DeviceInfo below also uses 1 instead of 6 as the second argument.
        val codecSpec = CodecSpec(2, 8192L)
        // The engine and the operator each receive their own InPulseProtocolV2 instance instead of
        // sharing one protocol object.
        return InCardioV3(
            DeviceInfo("00:00:00:00:00:04", 1, 2, DeviceType.INCARDIO_V3),
            null,
            ThreadedCommunicationEngine(
                InPulseProtocolV2(),
                VirtualInCardioOperator(InPulseProtocolV2(), codecSpec, ecgGenerator),
                codecSpec,
                logConfiguration
            )
        )
    }
}
