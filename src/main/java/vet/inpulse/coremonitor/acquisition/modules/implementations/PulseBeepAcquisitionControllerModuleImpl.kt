/*
 * Merges ECG and PPG beep ticks into one stream of beeps tagged with their source, and passes
 * every beep to a BeepSourceControl count before choosing which ones to forward. The pipeline runs
 * in a coroutine launched in the given scope at construction.
 */
package vet.inpulse.coremonitor.acquisition.modules.implementations

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import vet.inpulse.coremonitor.acquisition.modules.BeepSource
import vet.inpulse.coremonitor.acquisition.modules.BeepSourceControl
import vet.inpulse.coremonitor.acquisition.modules.PulseBeepAcquisitionControllerModule

class PulseBeepAcquisitionControllerModuleImpl(
    scope: CoroutineScope,
    ecgBeepStream : Flow<Unit>,
    ppgBeepStream : Flow<Unit>
): PulseBeepAcquisitionControllerModule {
    /**
     * Read for each beep inside the filter, so a change applies from the next beep without
     * restarting the pipeline.
     */
    override var selectedBeepSource: BeepSource = BeepSource.AUTO

    private val beepSourceControl: BeepSourceControl = BeepSourceControl()

    /**
     * With no replay, beeps emitted while nobody collects are dropped; the extra buffer holds up
     * to 20 beeps for slow subscribers.
     */
    private val _beepStream: MutableSharedFlow<BeepSource> =
        MutableSharedFlow(extraBufferCapacity = 20)
    override val beepStream: SharedFlow<BeepSource> = _beepStream.asSharedFlow()

    init {
        scope.launch {
            merge(
                ecgBeepStream.map { BeepSource.ECG },
                ppgBeepStream.map { BeepSource.PPG }
            )
                .onEach(beepSourceControl::addCount)
                // Forward only beeps of the selected source; in AUTO mode, of the source the control currently picks
                .filter { beepSource ->
                    when (selectedBeepSource) {
                        BeepSource.ECG -> beepSource == BeepSource.ECG
                        BeepSource.PPG -> beepSource == BeepSource.PPG
                        // The count in onEach runs before this filter, so the current beep already
                        // counts toward the control's choice.
                        BeepSource.AUTO -> beepSourceControl.source == beepSource
                    }
                }
                .collect(_beepStream::emit)
        }
    }
}
