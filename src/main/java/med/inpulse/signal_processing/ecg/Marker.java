/*
 * Wraps a native marker that pairs a MarkerType with a sample index, which the constructor
 * requires to be non-negative. After free() zeroes the handle, getType returns null and
 * getSampleIndex returns 0.
 */
package med.inpulse.signal_processing.ecg;

import med.inpulse.signal_processing.exceptions.NativeMemoryException;
import med.inpulse.signal_processing.jni.JNIObject;

public class Marker extends JNIObject {
	private native long _init(int type, long sample_index);
	private native void _free(long m);
	private native int  _get_type(long m);
	private native long _get_sample_index(long m);

	public Marker(MarkerType type, long sampleIndex) throws NativeMemoryException {
		if (sampleIndex < 0)
			throw new IllegalArgumentException("Sample index cannot be negative.");

		this.reference = _init(type.getValue(), sampleIndex);
		if (this.reference == 0)
			throw new NativeMemoryException("Failed to initialize marker.");
	}

	public Marker(long ref) {
		super(ref);
	}

	@Override
	public void free() {
		_free(this.reference);
		this.reference = 0;
	}

	public MarkerType getType () {
		if (this.reference != 0)
			return MarkerType.values()[_get_type(this.reference)];
		return null;
	}

	public long getSampleIndex () {
		if (this.reference != 0)
			return _get_sample_index(this.reference);
		return 0;
	}
}
