/*
 * Carries raw fuel gauge register values as a ShortArray, with equality, hashing and toString
 * overridden to work on the array contents.
 */
package med.inpulse.communication.core.protocol.message

internal data class RawBatteryInfo(val fuelGaugeRegisters: ShortArray) : Message(MessageType.RawBatteryInfo) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as RawBatteryInfo

        // Two messages whose separate arrays hold the same shorts in the same order are equal.
        if (!fuelGaugeRegisters.contentEquals(other.fuelGaugeRegisters)) return false

        return true
    }

    override fun hashCode(): Int {
        return fuelGaugeRegisters.contentHashCode()
    }

    override fun toString(): String {
        // contentToString prints values such as [1, 2] instead of the array's type and identity
        // hash.
        return "RawBatteryInfo(fuelGaugeRegisters=${fuelGaugeRegisters.contentToString()})"
    }
}
