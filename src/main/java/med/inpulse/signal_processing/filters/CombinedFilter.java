package med.inpulse.signal_processing.filters;

import med.inpulse.signal_processing.jni.JNIObject;

/**
 * Represents a combined filter consisting of multiple subfilters.
 */
public class CombinedFilter extends JNIObject implements Filter {
	/**
	 * Each native function takes the handle as its first argument.
	 */
	private native long _init(int order);
	private native void _add(long f, int filtertype, long child);
	private native float _filter_data(long f, float datapoint);
	private native float[] _filter_array (long f, int window_size, float[] array);
	private native void _filter_filtfilt (long f, float[] microvolt_values, int offset, float[] out, int filt_len, int filter_order);
	private native boolean _get_activated(long f);
	private native void _set_activated(long f);
	private native void _unset_activated(long f);
	private native void _reset(long f);
	private native void _free(long f);
	
	/**
	 * Creates a new combined filter.
	 * @param order The order of the filter.
	 */
	public CombinedFilter (int order) {
		super();
		// Unlike the ecg classes, a native init result of 0 is not checked here.
		this.reference = _init(order);
	}
	
	public CombinedFilter (long ref) {
		super(ref);
	}
	
	/**
	 * Adds a simple filter to this filter.
	 * @param filter The filter to add.
	 * @param technique The filter type.
	 */
	public void add(SimpleFilter filter, IIRType technique) {
		// Only the child's reference is passed, so the child object must stay alive and unfreed
		// while this filter uses it.
		_add(this.reference, technique.getValue(), filter.getReference());
	}
	
	/**
	 * Adds a combined filter to this filter.
	 * @param filter The filter to add.
	 * @param technique The filter type.
	 */
	public void add(CombinedFilter filter, IIRType technique) {
		_add(this.reference, technique.getValue(), filter.getReference());
	}
	
	/**
	 * Adds a baseline filter to this filter.
	 * @param filter The filter to add.
	 * @param technique The filter type.
	 */
	public void add(BaselineFilter filter, IIRType technique) {
		_add(this.reference, technique.getValue(), filter.getReference());
	}


	@Override
	public void free() {
		_free(this.reference);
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
	
	/**
	 * Filters the given array and returns multiple fitlered sample points.
	 * @param array A float array that represents the data to filter.
	 * @param elements The amount of elements to filter.
	 * @return An array of filtered data.
	 */
	public float[] filterArray(float[] array, int elements) {
		// The argument order is swapped for the native call: element count first, then the array.
		return _filter_array(this.reference, elements, array);
	}

	/**
	 * Applies this filter to filter the array in forwards and reverse direction.
	 * @param values_in Input microvolt array.
	 * @param offset Position of the first value in values_in.
	 * @param values_out Output microvolt array.
	 * @param filt_len Number of values to filter.
	 * @param filter_order The order of the filter.
	 */
	public void filtFilt(float[] values_in, int offset, float[] values_out, int filt_len, int filter_order) {
		// Offsets and lengths go to native code unchecked against the array sizes.
		_filter_filtfilt(this.reference, values_in, offset, values_out, filt_len, filter_order);
	}

	/**
	 * Filters the given array and writes filtered values to out
	 * @param array A float array that represents the data to filter.
	 * @param out A float array with the same length as array.
	 * @param elements The amount of elements to filter.
	 */
	public void filterArray(float[] array, float[] out, int elements) {
		// Only the lengths are compared, so elements may still be smaller than the arrays.
		if (array.length != out.length)
			throw new IllegalArgumentException("source and destination array must have the same length");
		float[] filteredArray = _filter_array(this.reference, elements, array);
		// Copies out.length values, which assumes the native result is at least that long.
		System.arraycopy(filteredArray, 0, out, 0, out.length);
	}
	
	public void reset() {
		_reset(this.reference);
	}
	
	/**
	 * Sets this filter activated.
	 */
	public void setActivated() {
		// The activation flag lives natively; this object stores no copy.
		_set_activated(this.reference);
	}

	/**
	 * Sets this filter deactivated.
	 */
	public void unsetActivated() {
		_unset_activated(this.reference);
	}

	/**
	 * Returns the state of the activated bit.
	 * @return The state of the activated bit.
	 */
	public boolean getActivated() {
		return _get_activated(this.reference);
	}

}
