package med.inpulse.communication.core.protocol.message

data class ModulePacket<out T> (
    /** Sample number of the first sample in samples, the others are tailing it */
    val sampleIdOfFirst : Int,
    val samples : List<T>,
    val optionalData : Map<OptionalDataType, OptionalData>?,
)
