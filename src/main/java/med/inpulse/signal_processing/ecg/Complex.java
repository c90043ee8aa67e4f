/*
 * Wraps a native complex held through the inherited handle, so markers can be set, removed and
 * read, keyed by the integer value of their MarkerType. Negative native status codes become Java
 * exceptions. Once free() zeroes the handle, every marker method does nothing, and getMarker
 * returns null.
 */
package med.inpulse.signal_processing.ecg;

import med.inpulse.signal_processing.exceptions.ItemNotFoundException;
import med.inpulse.signal_processing.exceptions.NativeMemoryException;
import med.inpulse.signal_processing.jni.JNIObject;

public class Complex extends JNIObject{
	private native long _init(int num_markers);
	private native void _free(long c);
	private native int _set_marker(long c, int index, long rel_pos);
	private native int _remove_marker(long c, int index);
	private native long _get_marker(long c, int index);
	
	public Complex(int numMarkers) throws NativeMemoryException {
		if (numMarkers < 0)
			throw new IllegalArgumentException("Order cannot be negative.");

		// A zero handle from native init means allocation failed.
		reference = _init(numMarkers);
		if (reference == 0)
			throw new NativeMemoryException("Failed to initialize complex.");
	}

	/**
	 * Adopts an existing native handle without allocating; ComplexDetector.detectAverage builds
	 * its result this way.
	 */
	public Complex(long ref) {
		super(ref);
	}

	@Override
	public void free() {
		_free(this.reference);
		// Zeroing the handle makes later marker calls no-ops instead of passing a freed handle on.
		this.reference = 0;
	}
	

	public void setMarker (MarkerType markerType, long relativePos) throws NativeMemoryException {
		if (this.reference != 0) {
			int ret = _set_marker(this.reference, markerType.getValue(), relativePos);
			// Native code -7 rejects relativePos and -2 reports failed allocation; any other
			// result is ignored.
			if (ret == -7)
				throw new IllegalArgumentException("Invalid sample index.");
			if (ret == -2)
				throw new NativeMemoryException("Failed to allocate memory.");
		}
	}
	
	public void removeMarker (MarkerType markerType) {
		if (this.reference != 0) {
			int ret = _remove_marker(this.reference, markerType.getValue());
			// Only -3, meaning no marker of that type is present, is reported.
			if (ret == -3)
				throw new ItemNotFoundException("The marker " + markerType.toString() + " was not found.");
		}
	}
	
	public Marker getMarker (MarkerType markerType) {
		Marker result = null;
		if (this.reference != 0) {
			long ref = _get_marker(this.reference, markerType.getValue());
			if (ref == 0)
				throw new ItemNotFoundException("The marker " + markerType.toString() + " was not found.");
			result = new Marker(ref);
		}
		return result;
	}
}
