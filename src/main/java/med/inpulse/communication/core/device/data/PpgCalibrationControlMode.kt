package med.inpulse.communication.core.device.data

/**
 * Defines who controls the PPG calibration process.
 * This is determined by the firmware version of the device.
 */
enum class PpgCalibrationControlMode {
	/**
	 * The device controls the calibration.
	 * Used when firmware < 11.
	 */
	FULL_DEVICE,

	/**
	 * Control of the calibration is shared between device and client.
	 * Used when firmware == 11.
	 */
	MIXED,

	/**
	 * The client controls the calibration.
	 * Used when firmware >= 12.
	 */
	FULL_CLIENT;

	companion object {
		/**
		 * Determines the control mode based on the firmware version.
		 *
		 * @param firmwareVersion The firmware version number from the connected device.
		 * @return The corresponding [PpgCalibrationControlMode].
		 */
		fun fromFirmwareVersion(firmwareVersion: Int): PpgCalibrationControlMode {
			// The checks run in order, so 11 goes to MIXED and every value above 11 goes to
			// FULL_CLIENT. Zero and negative versions fall to FULL_DEVICE.
			return when {
				firmwareVersion < 11 -> FULL_DEVICE
				firmwareVersion == 11 -> MIXED
				else -> FULL_CLIENT
			}
		}
	}
}
