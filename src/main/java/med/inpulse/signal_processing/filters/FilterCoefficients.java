package med.inpulse.signal_processing.filters;

import java.util.ArrayList;

import med.inpulse.signal_processing.exceptions.InvalidInputException;
import med.inpulse.signal_processing.jni.JNIObject;

/**
 * Represents filter coefficients that can be used in simple filters.
 * Multiple IIR filter methods allow a return of this object.
 */
public class FilterCoefficients extends JNIObject {
	/**
	 * Sizes are passed unchecked; native init returns 0 on rejection.
	 */
	private native long _init(int denominator_length, int numerator_length);
	private native void _free(long c);
	private native float[] _get_denominator(long c);
	private native float[] _get_numerator(long c);
	
	public FilterCoefficients(long ref) {
		super(ref);
	}
	
	/**
	 * Creates a new filter coefficients container with the specified sizes.
	 * @param denominatorLength The size of the denominator coefficients array.
	 * @param numeratorLength The size of the numerator coefficients array.
	 */
	public FilterCoefficients (int denominatorLength, int numeratorLength) {
		// A 0 reference means the native side rejected both sizes being zero.
		this.reference = _init(denominatorLength, numeratorLength);
		if (this.reference == 0)
			throw new InvalidInputException("Both coefficients can't be zero at the same time.");
	}

	@Override
	public void free() {
		// The reference is not cleared after freeing.
		_free(this.reference);
	}

	/**
	 * Returns the denominator coefficients array.
	 * @return The denominator coefficients array.
	 */
	public ArrayList<Float> getDenominator() {
		// The values are boxed into a new list, so changing the list leaves the native
		// coefficients unchanged.
		float[] coeffs = _get_denominator(this.reference);
		ArrayList<Float> result = new ArrayList<Float>();

		for (int i = 0; i < coeffs.length; i++)
			result.add(new Float(coeffs[i]));
		
		return result;
	}
	
	/**
	 * Returns the numerator coefficients array.
	 * @return The numerator coefficients array.
	 */
	public ArrayList<Float> getNumerator() {
		float[] coeffs = _get_numerator(this.reference);
		ArrayList<Float> result = new ArrayList<Float>();

		for (int i = 0; i < coeffs.length; i++)
			result.add(new Float(coeffs[i]));
		
		return result;
	}
}
