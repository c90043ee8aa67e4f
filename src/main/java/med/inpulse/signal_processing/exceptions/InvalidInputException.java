/*
 * Unchecked exception for rejected input, such as empty sample arrays; the no-argument form
 * supplies a default message.
 */
package med.inpulse.signal_processing.exceptions;

public class InvalidInputException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public InvalidInputException() {
		super("Invalid input.");
	}

	public InvalidInputException(String message) {
		super(message);
	}

	public InvalidInputException(String message, Throwable cause) {
		super(message, cause);
	}
}
