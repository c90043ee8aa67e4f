/*
 * Checked exception for failure to load the native library; callers must catch or declare it.
 */
package med.inpulse.signal_processing.exceptions;

public class NativeLoadingException  extends Exception {
	private static final long serialVersionUID = 1L;

	public NativeLoadingException() {
		super("Error laoding native library.");
	}

	public NativeLoadingException(String message) {
		super(message);
	}

	public NativeLoadingException(String message, Throwable cause) {
		super(message, cause);
	}
}
