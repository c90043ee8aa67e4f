package med.inpulse.signal_processing.filters;

import med.inpulse.signal_processing.jni.JNIObject;

/**
 * This class represents an IIR filter instance.
 */
public class IIR extends JNIObject {
	/**
	 * Each factory returns a native coefficient handle, or 0 on failure.
	 */
	private native long _butter(int order, float low_cutoff_freq, float high_cutoff_freq, int samplerate, int band_style);
	private native long _notch(float notch_freq, int samplerate, int quality_factor);
	private native long _baseline_coeff(int normalXcutoff, float yCutoffFrequency);
	private native void _free(long iir);
	
	/**
	 * No native object is made here; this instance only serves the factory methods.
	 */
	public IIR() {
	}

	public IIR(long ref) {
		super(ref);
	}

	/**
	 * Returns coefficients for a butterworth filter. Can be used to initialize a SimpleFilter.
	 * @param order Order of the filter.
	 * @param low_cutoff_freq Lower cut-off frequency.
	 * @param high_cutoff_freq Upper cut-off frequency.
	 * @param samplerate Samplerate of the filter.
	 * @param kind The kind of filter to calculate.
	 * @return Coefficients for a SimpleFilter.
	 */
	public FilterCoefficients Butter(int order, float low_cutoff_freq, float high_cutoff_freq, int samplerate, IIRType kind) {
		// Null tells the caller that native code produced no coefficients.
		FilterCoefficients result = null;
		long ref = _butter(order, low_cutoff_freq, high_cutoff_freq, samplerate, kind.getValue());
		// The returned coefficients are separate native objects that must be freed on their own.
		if (ref != 0)
			result = new FilterCoefficients(ref);
		return result;
	}
	
	/**
	 * Returns coefficients for a notch filter. Can be used to initialize a SimpleFilter.
	 * @param notch_freq Frequency to filter out.
	 * @param samplerate Samplerate of the filter.
	 * @param quality_factor Quality factor of the notch.
	 * @return Coefficients for a SimpleFilter.
	 */
	public FilterCoefficients Notch(int notch_freq, int samplerate, int quality_factor) {
		FilterCoefficients result = null;
		// The int frequency widens to float for the native call.
		long ref = _notch(notch_freq, samplerate, quality_factor);
		if (ref != 0)
			result = new FilterCoefficients(ref);
		return result;
	}
	
	/**
	 * Gives coefficients from the same inputs BaselineFilter takes; returns null on native
	 * failure.
	 */
	public FilterCoefficients BaselineCoeff(int normalXcutoff, float yCutoffFrequency) {
		FilterCoefficients result = null;
		long ref = _baseline_coeff(normalXcutoff, yCutoffFrequency);
		if (ref != 0)
			result = new FilterCoefficients(ref);
		return result;
	}


	/**
	 * Frees the native resource.
	 */
	@Override
	public void free() {
		// Frees this object's own reference, which may be 0 when made with the empty constructor.
		_free(this.reference);
	}

}
