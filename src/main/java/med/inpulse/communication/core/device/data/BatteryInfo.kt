/*
 * Battery state is either a Normal reading or Unknown.
 */
package med.inpulse.communication.core.device.data

sealed interface BatteryInfo {
    data class Normal(
        val durationInMinutes: Int,
        val charge: Int,
        val tempKelvinTimes10: Int? = null,
        val isCharging: Boolean? = null,
    ) : BatteryInfo  {
        /**
         * Converts tenths of a kelvin, e.g. 3000 gives 300.0 − 273.15 = 26.85.
         */
        val tempCelsius :Float?
            get() = tempKelvinTimes10?.let { (it.toFloat()/10) - 273.15f }
    }

    object Unknown : BatteryInfo
}
