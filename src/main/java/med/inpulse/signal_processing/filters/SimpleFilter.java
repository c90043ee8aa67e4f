package med.inpulse.signal_processing.filters;

import med.inpulse.signal_processing.jni.JNIObject;

/**
 * Represents a simple filter.
 */
public class SimpleFilter extends JNIObject implements Filter {
	/**
	 * The coefficients are passed by handle and are not checked for a 0 reference.
	 */
	private native long _init(int order, long coeffs);
	private native float _filter_data(long f, float datapoint);
	private native void _reset(long f);
	private native void _free(long f);
	
	/**
	 * Creates a new simple filter.
	 * @param order The order of the filter.
	 * @param coeffs Filter coeffcients.
	 */
	public SimpleFilter (int order, FilterCoefficients coeffs) {
		super();
		// A null coeffs throws NullPointerException before the native call.
		this.reference = _init(order, coeffs.getReference());
    }

    public SimpleFilter (long ref) {
    	super(ref);
    }

	@Override
	public void free() {
		// The reference is not reset, so a second free passes the same pointer.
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
