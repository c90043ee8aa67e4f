/*
 * Unchecked exception signalling that a calibration step is required; the no-argument form carries
 * a default message saying so.
 */
package med.inpulse.signal_processing.exceptions;

public class NotCalibratedYetException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public NotCalibratedYetException() {
		super("Calibration step required.");
	}

	public NotCalibratedYetException(String message) {
		super(message);
	}

	public NotCalibratedYetException(String message, Throwable cause) {
		super(message, cause);
	}
}
