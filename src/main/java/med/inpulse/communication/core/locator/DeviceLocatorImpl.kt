package med.inpulse.communication.core.locator

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import med.inpulse.communication.core.device.DeviceType
import med.inpulse.communication.core.device.types.Device
import med.inpulse.communication.core.io.IOOperator
import med.inpulse.communication.core.io.IOOperator.Interface
import med.inpulse.communication.core.io.engine.ThreadedCommunicationEngine
import med.inpulse.communication.core.io.interactor.Interactor
import med.inpulse.communication.core.locator.DeviceInterfaceInfo.Bluetooth
import med.inpulse.communication.core.locator.DeviceInterfaceInfo.Network
import med.inpulse.communication.core.locator.DeviceInterfaceInfo.Usb
import med.inpulse.communication.core.locator.bluetooth.BluetoothScanner
import med.inpulse.communication.core.locator.bluetooth.RemoteAddress
import med.inpulse.communication.core.log.LogConfiguration
import med.inpulse.communication.core.log.libcommLogger
import med.inpulse.communication.core.protocol.CodecSpec
import med.inpulse.communication.core.protocol.UnknownDeviceProtocol
import med.inpulse.communication.core.protocol.message.ConnectBt
import med.inpulse.communication.core.protocol.message.ConnectUsb
import med.inpulse.communication.core.protocol.message.Connected
import med.inpulse.communication.core.protocol.message.FirmwareVersion
import med.inpulse.communication.core.protocol.message.GetFirmwareVersion
import med.inpulse.communication.core.protocol.message.GetInfo
import med.inpulse.communication.core.protocol.message.GetMac
import med.inpulse.communication.core.protocol.message.MyInfo
import med.inpulse.communication.core.protocol.message.MyMac
import vet.inpulse.shared.general.log.LogLevel

/**
 * Finds devices across the given scanners and, for scan results that only carry an IOOperator and
 * interface info, identifies the device by talking to it before building a Device.
 */
class DeviceLocatorImpl(private val scanners: List<InterfaceScanner>) : DeviceLocator {
    companion object {
        private const val TAG = "DeviceLocator"
    }

    /**
     * A new combined flow is built on each read of this property, so each collector gets its own
     * merge of all scanners' events.
     */
    override val detectedIssues: Flow<Map<Interface, Set<InterfaceScannerEvent>>>
        get() = combineAllScannerIssues()

    /**
     * Only scanners whose transport is in requiredInterfaces are used. Each one gets the same
     * validator, and their device flows are merged so devices from all interfaces arrive as they
     * are found. A Partial result whose handshake fails yields null and is dropped by mapNotNull,
     * so failures never reach the collector.
     */
    override fun locateDevices(requiredInterfaces: List<Interface>, supportedDeviceTypes: List<DeviceType>): Flow<Device> {
        val validator = getValidator(supportedDeviceTypes.toSet())
        return scanners
            .filter { requiredInterfaces.contains(it.transport) }
            .map { scanner ->
                scanner
                    .findDeviceCandidates(validator)
                    .mapNotNull { scanResult ->
                        logDebug(TAG) { "treating scanResult: $scanResult" }
                        // A Partial result must be probed over its IOOperator to learn what it is,
                        // while a Complete result already holds a built Device. Both still pass
                        // through the type filter below, because the validator only screens
                        // interface info.
                        when (scanResult) {
                            is ScanResult.Partial ->
                                tryToBuildDevice(scanResult.ioOperator, scanResult.info).getOrNull()

                            is ScanResult.Complete -> scanResult.device
                        }
                    }
                    .filter { device -> supportedDeviceTypes.contains(device.deviceInfo.deviceType) }
            }
            .merge()
    }

    /**
     * Bluetooth scanners are tried in list order, and the first one that both gives an IOOperator
     * for the address and completes the handshake wins. This path does not apply the validator or
     * any device type filter. It returns null when no scanner succeeds.
     */
    override suspend fun tryToConnectToBluetoothDevice(macAddress: RemoteAddress): Device? {
        return scanners
            .filterIsInstance<BluetoothScanner<*, *>>()
            .firstNotNullOfOrNull { scanner ->
                val operator = scanner.getIOOperator(macAddress) ?: return@firstNotNullOfOrNull null
                // No friendly name is known when connecting by address, so it is left null.
                val btInfo = Bluetooth(remoteAddress = macAddress, friendlyName = null)
                tryToBuildDevice(operator, btInfo).getOrNull()
            }
    }

    /**
     * Events from every scanner, of every transport, are merged into one stream before being
     * grouped.
     */
    private fun combineAllScannerIssues(): Flow<Map<Interface, Set<InterfaceScannerEvent>>> {
        return scanners
            .map { it.events }
            .merge()
            .combineToDeviceLocatorEvents()
    }

    /**
     * Builds the predicate that scanners use to decide which candidates are worth probing. Each
     * interface kind is checked against the requested types in its own way.
     */
    private fun getValidator(typesToLocate: Set<DeviceType>): (DeviceInterfaceInfo) -> Boolean {
        return { info ->
            when (info) {
                is Bluetooth -> {
                    // The match ignores case, so a name such as "USB Dongle" rejects the candidate
                    // even when its MAC matches a requested type. A null name counts as not a
                    // dongle.
                    val mightBeDongle = info.friendlyName?.contains("dongle", true) ?: false
                    val macMatches = DeviceType
                        .getPossibleDeviceTypesFromMac(info.remoteAddress)
                        .intersect(typesToLocate).isNotEmpty()
                    val valid = macMatches && !mightBeDongle
                    logDebug(TAG) { "macMatches: $macMatches, mightBeDongle: $mightBeDongle, valid: $valid" }
                    valid
                }

                is Network -> typesToLocate.contains(info.deviceInfo.deviceType)
                is Usb -> typesToLocate.any { deviceType -> deviceType.matchesVidPid(pid = info.pid, vid = info.vid) }
                is DeviceInterfaceInfo.Serial -> {
                    // A serial port that reports no vid or pid cannot be ruled out, so it is
                    // accepted and left for the handshake to identify.
                    if (info.vid == null || info.pid == null) {
                        true
                    } else {
                        typesToLocate.any { deviceType ->
                            deviceType.matchesVidPid(pid = info.pid, vid = info.vid)
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns every failure path into a Result.failure: no device info, a null from buildDevice, or
     * any exception thrown during the handshake. Callers can therefore simply use getOrNull.
     */
    private suspend fun tryToBuildDevice(ioOperator: IOOperator, info: DeviceInterfaceInfo): Result<Device> {
        return try {
            logDebug(TAG) { "trying to build device $info - on interface ${ioOperator.getInterface()}" }
            // The return inside run leaves tryToBuildDevice itself, not only the lambda.
            val (sizeBytes, myInfo, stateSnapshot) = getDeviceInfo(ioOperator, info) ?: run {
                return Result.failure(IllegalStateException("Failed to get device info"))
            }
            logDebug(TAG) { "DeviceInfo from device: $myInfo   (using $sizeBytes bytes)" }
            val device = DeviceLocatorUtils.buildDevice(
                codecSpec = CodecSpec(sizeBytes = sizeBytes),
                info = myInfo,
                stateSnapshot = stateSnapshot,
                ioOperator = ioOperator,
            )
            logDebug(TAG) { "device was built: $device" }
            if (device != null) {
                Result.success(device)
            } else {
                Result.failure(IllegalStateException("Failed to build device: device built is null!"))
            }
        } catch (e: Exception) {
            Result.failure(IllegalStateException("Failed to build device", e))
        }
    }

    /**
     * sizeBytes is the codec packet size that actually got an answer, and it is reused for the
     * device's own CodecSpec.
     */
    data class MyInfoWithCodecPacketSizeAndStateSnapshot(
        val sizeBytes: Int,
        val myInfo: MyInfo,
        val stateSnapshot: StateSnapshot,
    )

    /**
     * Opens a single engine on the operator and sends GET_INFO with each candidate packet size in
     * turn. The codec is switched on the running engine between attempts. The engine is always
     * stopped before returning, whether the attempt succeeded or not.
     */
    private suspend fun getDeviceInfo(
        ioOperator: IOOperator,
        interfaceInfo: DeviceInterfaceInfo,
        logConfiguration: LogConfiguration = LogConfiguration(),
    ): MyInfoWithCodecPacketSizeAndStateSnapshot? {
        logDebug(TAG) { "getting device info" }
        val possibleDevices = DeviceType.getPossibleDeviceTypes(interfaceInfo)
        logDebug(TAG) { "possible devices related to this interfaceInfo ($interfaceInfo):   $possibleDevices" }
        /**
         * Collecting into a set merges duplicate sizes. mutableSetOf keeps insertion order, so
         * sizes are tried in the order of possibleDevices.
         */
        val packetSizes = possibleDevices
            .mapTo(mutableSetOf()) { it.packetSizeBytes }
            .apply {
                // A possible type with an unknown packet size adds 1 and 2 as guesses. For
                // example, types with sizes 2 and null give the set {2, null, 1}, which
                // filterNotNull turns into the specs [2, 1].
                if (contains(null)) {
                    addAll(listOf(1, 2))
                }
            }

        val specs = packetSizes
            .filterNotNull()
            .map {
                // The maximum packet size derived from the size bytes is capped at 500.
                CodecSpec(
                    it,
                    CodecSpec.calculateMaxPacketSize(it).coerceAtMost(500L),
                )
            }
        logDebug(TAG) { "Trying to build MyInfo using these specs: $specs" }

        var currentSpec: CodecSpec
        val iterator = specs.iterator()
        /**
         * If there are no candidate sizes, this call throws NoSuchElementException.
         * tryToBuildDevice then catches it and reports a failure.
         */
        currentSpec = iterator.next()
        val engine = buildEngine(ioOperator, logConfiguration, currentSpec)

        /**
         * If the engine cannot start, no probe is sent and null is returned. The finally block
         * below is not reached, so stop is not called here.
         */
        if (!engine.start()) {
            logWarning(TAG) {
                buildString {
                    append("Couldn't start engine.")
                    if (engine.ioOperator.getInterface().isUsb()) {
                        append(" Check if system has permission to open USB device.")
                    }
                }
            }
            return null
        }

        /**
         * Everything after a successful start sits inside try so that engine.stop runs on success,
         * on failure and on exceptions alike.
         */
        return try {
            val interactor = Interactor(engine)

            var myInfoAttempt: MyInfoWithCodecPacketSizeAndStateSnapshot? = null
            do {
                logDebug(TAG) { "sending getInfo" }
                val myInfo = interactor
                    .sendAndWaitForResponse(
                        message = GetInfo,
                        predicate = { it is MyInfo },
                        retries = 1,
                        timeoutMillis = 2000,
                    )
                    .map { it.message as MyInfo }
                    .getOrNull()

                logDebug(TAG) { "Did device answer GET_INFO message? $myInfo" }
                myInfoAttempt = myInfo?.let {
                    MyInfoWithCodecPacketSizeAndStateSnapshot(
                        sizeBytes = currentSpec.sizeBytes,
                        myInfo = it,
                        stateSnapshot = it.toStateSnapshot(System.currentTimeMillis()),
                    )
                } ?: run {
                    // The legacy fallback runs only while the 1-byte spec is active and INCARDIO
                    // is among the candidate types.
                    if (currentSpec.sizeBytes == 1 && possibleDevices.contains(DeviceType.INCARDIO)) {
                        // may be an INCARDIO with old firmware, which doesn't answer GET_INFO
                        tryToBuildDeviceInfoUsingLegacyMode(
                            interactor = interactor,
                            isBluetooth = engine.ioOperator.getInterface().isBluetooth(),
                        )?.let { deviceInfoLegacy ->
                            MyInfoWithCodecPacketSizeAndStateSnapshot(
                                sizeBytes = 1,
                                myInfo = deviceInfoLegacy,
                                stateSnapshot = deviceInfoLegacy.toStateSnapshot(System.currentTimeMillis()),
                            )
                        }
                    } else {
                        null
                    }
                }

                // The loop ends at the first size that produced info, or after the last size has
                // been tried.
                if (myInfoAttempt != null || !iterator.hasNext()) {
                    break
                }
                currentSpec = iterator.next()
                // The new spec is set on the running engine, so no second engine is opened for the
                // next attempt.
                engine.codecSpec = currentSpec
            } while (true)
            // This is null when every packet size failed.
            myInfoAttempt
        } finally {
            engine.stop()
        }
    }

    /**
     * The engine uses UnknownDeviceProtocol because the device's type is only learned from its
     * reply.
     */
    private fun buildEngine(ioOperator: IOOperator, logConfiguration: LogConfiguration, spec: CodecSpec) =
        ThreadedCommunicationEngine(
            protocol = UnknownDeviceProtocol,
            ioOperator = ioOperator,
            codecSpec = spec,
            logConfiguration = logConfiguration,
        )


    /**
     * Rebuilds MyInfo from three separate requests: connect, MAC and firmware version. Each step
     * returns null as soon as a request gets no matching reply, and later steps are then skipped.
     */
    private suspend fun tryToBuildDeviceInfoUsingLegacyMode(
        interactor: Interactor,
        isBluetooth: Boolean,
    ): MyInfo? {
        logDebug(TAG) {
            "Device may be an INCARDIO using an old firmware version." +
                " Trying to build MY_INFO with legacy mode"
        }

        // pid holds the Connected message's legacyProtocolVersion, and it becomes MyInfo's
        // protocolVersion. The connect message sent depends on whether the transport is Bluetooth.
        val pid = interactor.sendAndWaitForResponse(
            message = when (isBluetooth) {
                true -> ConnectBt
                false -> ConnectUsb
            },
            predicate = { it is Connected },
            retries = 1,
            timeoutMillis = 2_000,
        ).map { it.message as Connected }
            .getOrNull()
            ?.legacyProtocolVersion
            ?: return null

        val mac = interactor
            .sendAndWaitForResponse(GetMac, { it is MyMac }, 2, 1_000)
            .map { it.message as MyMac }
            .getOrNull()
            ?.macAddress
            ?: return null

        // The device type byte comes from the firmware reply's hardwareByte.
        return interactor
            .sendAndWaitForResponse(GetFirmwareVersion, { it is FirmwareVersion }, 2, 1_000)
            .map { it.message as FirmwareVersion }
            .getOrNull()
            ?.let { firmwareVersion ->
                MyInfo(
                    protocolVersion = pid,
                    deviceTypeByte = firmwareVersion.hardwareByte,
                    firmwareVersion = firmwareVersion.firmwareVersion,
                    macAddress = mac,
                )
            }
    }
}

/**
 * Being inline with a lambda, the message string is only built when the logger's level is at or
 * below DEBUG.
 */
private inline fun logDebug(tag: String, message: () -> String) {
    if (libcommLogger.logger.level <= LogLevel.DEBUG.value) {
        libcommLogger.logger.log(LogLevel.DEBUG, tag, null, message())
    }
}

/**
 * The message is only built when the logger's level is at or below WARNING.
 */
private inline fun logWarning(tag: String, message: () -> String) {
    if (libcommLogger.logger.level <= LogLevel.WARNING.value) {
        libcommLogger.logger.log(LogLevel.WARNING, tag, null, message())
    }
}
