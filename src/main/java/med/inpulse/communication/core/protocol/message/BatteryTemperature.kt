package med.inpulse.communication.core.protocol.message

/**
 * Battery temperature, in tenths of a kelvin
 */
data class BatteryTemperature(
    val tempKelvinTimes10: Int,
) : Message(MessageType.BatteryTemperature) {
    /**
     * Integer 2931 gives 293.1 K, so about 20.1 °C, using 273 rather than 273.15.
     */
    val temperatureCelsius : Float
        get() = (tempKelvinTimes10 / 10f) - 273
}
