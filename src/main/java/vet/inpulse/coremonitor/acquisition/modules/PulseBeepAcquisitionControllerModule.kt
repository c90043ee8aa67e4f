/*
 * Emits a BeepSource on beepStream for each beep; selectedBeepSource is writable, so callers can
 * choose the source.
 */
package vet.inpulse.coremonitor.acquisition.modules

import kotlinx.coroutines.flow.SharedFlow

interface PulseBeepAcquisitionControllerModule : AcquisitionControllerModule {
    val beepStream: SharedFlow<BeepSource>
    var selectedBeepSource: BeepSource
}
