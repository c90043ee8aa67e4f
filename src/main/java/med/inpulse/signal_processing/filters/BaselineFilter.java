package med.inpulse.signal_processing.filters;

import med.inpulse.signal_processing.jni.JNIObject;

/**
 * Represents a baseline filter
 */
public class BaselineFilter extends JNIObject implements Filter {
	/**
	 * Parameters are forwarded unchecked; native code decides what values are valid.
	 */
	private native long _init(int normalXcutoff, float yCutoffFrequency);
	private native float _filter_data(long f, float datapoint);
	private native void _reset(long f);
	private native void _free(long f);
	
	/**
	 * Creates a new baseline filter.
	 */
	public BaselineFilter (int normalXcutoff, float yCutoffFrequency) {
		super();
		// A failed init is not checked here, so reference may stay 0.
		this.reference = _init(normalXcutoff, yCutoffFrequency);
	}
	


	@Override
	public void free() {
		// The reference is not reset, so calling free twice repeats the native free.
		_free(this.reference);
	}
	
	/**
	 * Resets the filter.
	 */
	public void reset() {
		_reset(this.reference);
	}
	
	/**
	 * Filters a single sample.
	 * @param dataPoint The data to filter.
	 * @return The filtered data.
	 */
	@Override
	public float filterData(float dataPoint) {
		return _filter_data(this.reference, dataPoint);
	}

}
