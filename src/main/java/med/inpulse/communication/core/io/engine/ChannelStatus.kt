/*
 * Connection states of a channel; Error carries the Throwable behind a failure.
 */
package med.inpulse.communication.core.io.engine

sealed class ChannelStatus {
    object Disconnected : ChannelStatus()
    object Connecting : ChannelStatus()
    object Connected : ChannelStatus()
    data class  Error(val e: Throwable) : ChannelStatus()
}
