package med.inpulse.communication.core.protocol.capno

/**
 * Declaration order follows the 0 to 3 status codes, so reordering changes decoding.
 */
enum class SourceCurrent { // IR source current status
    Normal, // source current drift, s − 0 − Normal; 1 − Waiting for stabilization; 2 − Current drift; 3 − Current limit error
    WaitingForStabilization,
    CurrentDrift,
    CurrentLimitError
}
