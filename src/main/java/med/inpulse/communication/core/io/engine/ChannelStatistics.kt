/*
 * Byte totals and per-second rates received and transmitted on a channel.
 */
package med.inpulse.communication.core.io.engine

data class ChannelStatistics(
    val totalBytesReceived: Long,
    val totalBytesTransmitted: Long,
    val bytesReceivedPerSecond: Long,
    val bytesTransmittedPerSecond: Long,
)
