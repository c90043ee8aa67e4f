/*
 * Unchecked, so callers need not declare it; the fixed serialVersionUID keeps its serial form
 * stable.
 */
package med.inpulse.signal_processing.exceptions;

/**
 * Unchecked; raised when the native library reports LIBSIGPROC_ITEM_NOT_FOUND.
 */
public class ItemNotFoundException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ItemNotFoundException(String message) {
		super(message);
	}
}
