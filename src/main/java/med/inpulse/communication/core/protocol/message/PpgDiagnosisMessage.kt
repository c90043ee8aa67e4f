package med.inpulse.communication.core.protocol.message

import med.inpulse.communication.core.device.data.PpgDiagnosis

/**
 * Message that wraps a [PpgDiagnosis].
 *
 * @property diagnosis The diagnosis payload.
 */
internal data class PpgDiagnosisMessage(val diagnosis: PpgDiagnosis) : Message(MessageType.PpgDiagnosis)
