package vet.inpulse.coremonitor.acquisition

import med.inpulse.communication.core.io.engine.ChannelStatistics
import med.inpulse.communication.core.io.interactor.LatencyStatistics

/**
 * Wrapper for statistics about latency and channel status.
 */
data class DeviceConnectionStatistics(
    val channelStatistics: ChannelStatistics? = null,
    val latencyStatistics: LatencyStatistics? = null
)
