package med.inpulse.communication.core.device.data

/**
 * Construction never validates, so an out-of-range request can exist and only valid() reports it.
 * For example, maxPressure 330 gives false.
 */
data class NibpProcedureRequest(
	val maxPressure: Int, // Max Inflation Pressure in mmHg (Range: 0 to 320)
	val slope: Int, // Deflation Slope/Rate (Range: 3 to 20)
	val finalCuffPressure: Int, // Final Cuff Pressure in mmHg (Range: 0 to 100, typically 30)
	val minimumCurrent: Int, // Minimum Current (Range: 5 to 15, typically 10)
	val noCuffTime: Int, // No Cuff Time (Range: 0 to 20, typically 4)
	val controlP: Float, // P - Control Parameter for the PID-Controller (default 0.15)
	val controlI: Float, // I - Control Parameter for the PID-Controller (default 0.25)
	val controlD: Float, // D - Control Parameter for the PID-Controller (default 0.13)
) {
	companion object {

		const val DEFAULT_FINAL_CUFF_PRESSURE = 30
		const val DEFAULT_MINIMUM_CURRENT = 10
		const val DEFAULT_NO_CUFF_TIME = 4

		const val DEFAULT_CONTROL_P = 0.15f
		const val DEFAULT_CONTROL_I = 0.25f
		const val DEFAULT_CONTROL_D = 0.13f

		val VALID_MAX_PRESSURE_RANGE = 0..320
		val VALID_SLOPE = 3..20
		val VALID_FINAL_CUFF_PRESSURE = 0..100
		val VALID_MINIMUM_CURRENT = 5..15
		val VALID_NO_CUFF_TIME = 0..20

		/**
		 * Factory method to create a NibpProcedureRequest with some default values.
		 */
		fun create(
			maxPressure: Int,
			deflationSlope: Int,
			finalCuffPressure: Int = DEFAULT_FINAL_CUFF_PRESSURE,
			minimumCurrent: Int = DEFAULT_MINIMUM_CURRENT,
			noCuffTime: Int = DEFAULT_NO_CUFF_TIME,
			controlP: Float = DEFAULT_CONTROL_P,
			controlI: Float = DEFAULT_CONTROL_I,
			controlD: Float = DEFAULT_CONTROL_D,
		): NibpProcedureRequest {
			// The deflationSlope argument becomes slope. Arguments go in positionally, so their
			// order must match the constructor's.
			return NibpProcedureRequest(maxPressure, deflationSlope, finalCuffPressure, minimumCurrent, noCuffTime, controlP, controlI, controlD)
		}
	}

	fun valid(): Boolean {
		// Each bound is inclusive, so 0, 320 and 20 pass. The PID terms controlP, controlI and
		// controlD are never checked, so any float, including NaN, still counts as valid.
		return maxPressure in VALID_MAX_PRESSURE_RANGE && slope in VALID_SLOPE && finalCuffPressure in VALID_FINAL_CUFF_PRESSURE && minimumCurrent in VALID_MINIMUM_CURRENT && noCuffTime in VALID_NO_CUFF_TIME
	}
}
