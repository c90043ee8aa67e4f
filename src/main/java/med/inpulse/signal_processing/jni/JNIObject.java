/*
 * Subclasses store the handle through the constructor or by assigning reference later;
 * getReference hands it out, and free must release it.
 */
package med.inpulse.signal_processing.jni;

/**
 * Base of the Java views of native objects: holds the native handle, 0 when there is none.
 */
public abstract class JNIObject {
	protected long reference;

	public JNIObject() {
	}

	public JNIObject(long ref) {
		this.reference = ref;
	}

	public long getReference() {
		return reference;
	}

	/**
	 * Frees the native object.
	 */
	public abstract void free();
}
