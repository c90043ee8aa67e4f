/*
 * Checked exception raised when native allocation returns a zero handle, as in the Complex and
 * Marker constructors.
 */
package med.inpulse.signal_processing.exceptions;

public class NativeMemoryException  extends Exception {
	private static final long serialVersionUID = 1L;

	public NativeMemoryException() {
		super("Memory allocation error.");
	}

	public NativeMemoryException(String message) {
		super(message);
	}

	public NativeMemoryException(String message, Throwable cause) {
		super(message, cause);
	}
}
