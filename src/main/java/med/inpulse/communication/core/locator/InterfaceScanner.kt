package med.inpulse.communication.core.locator

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

import med.inpulse.communication.core.io.IOOperator

/**
 * An interface for finding hardware devices.
 *
 */
interface InterfaceScanner {
    /**
     * The [IOOperator.Interface] for which a specific implementation scans
     */
    val transport: IOOperator.Interface

    /**
     * This is an aggregate of all events that are considered relevant for detection of devices.
     * This flow might emit any subclass of [InterfaceScannerEvent] asynchronously throughout the
     * lifecycle of the operator.
     */
    val events: SharedFlow<InterfaceScannerEvent>

    /**
     * Based on the provided predicate [validate] returns a flow of [ScanResult].
     * The predicate should evaluate the relevance of matching scan results (e.g. returning
     * true only for devices which are currently known to be supported).
     *
     * @param validate evaluates relevance of a scan result based on the [DeviceInterfaceInfo]
     * @return a cold [Flow] of [ScanResult]s waiting to be collected.
     * Whenever possible duplicate devices should be filtered out to prevent multiple emissions
     * of the same device.
     */
    fun findDeviceCandidates(
        validate: (DeviceInterfaceInfo) -> Boolean
    ): Flow<ScanResult>
}
