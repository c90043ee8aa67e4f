package med.inpulse.communication.core.protocol.message

// Contains the device's serial number.
internal data class SerialNumber(val serialNumber: String) : Message(MessageType.SerialNumber)
