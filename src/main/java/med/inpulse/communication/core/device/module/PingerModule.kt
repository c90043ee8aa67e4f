/*
 * Module that exposes the count of unanswered pings as observable state.
 */
package med.inpulse.communication.core.device.module

import kotlinx.coroutines.flow.StateFlow

interface PingerModule : InitializableDeviceModule {
    val unansweredPings: StateFlow<Int>
}
