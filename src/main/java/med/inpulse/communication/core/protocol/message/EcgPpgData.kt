/*
 * Message holding a packet id, two ECG samples and one PPG sample.
 */
package med.inpulse.communication.core.protocol.message

data class EcgPpgData(
    val packetId: Int,
    val ecgSample1: MonitorEcgSample,
    val ecgSample2: MonitorEcgSample,
    val ppgSample: MonitorPpgSample,
) : Message(MessageType.EcgPpgData)
