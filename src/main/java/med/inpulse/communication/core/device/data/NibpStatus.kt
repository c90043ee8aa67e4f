package med.inpulse.communication.core.device.data

/**
 * Each statusValue must be unique, because withValue returns the first entry that matches.
 */
enum class NibpStatus(val statusValue: Byte) {

	NONE(0),
	INFLATING(1),
	PEAK(2),
	CONTROLLING(3),
	FINISHING(4),
	IDLE(5),

	/**
	 * In this mode the calibration offset value of nibp is adjusted.
	 */
	ADJUSTING_CALIBRATION_OFFSET(6),
	CALIBRATING(7),
	SETTING_PRESSURE(8);

	companion object {
		/**
		 * Returns the [NibpStatus] with the given [statusValue]
		 * @param statusValue to find
		 * @return the [NibpStatus] with the given [statusValue] or [NONE] if not found
		 */
		@JvmStatic
		fun withValue(statusValue: Byte?) = entries.find { statusValue != null && it.statusValue == statusValue } ?: NONE
	}
}
