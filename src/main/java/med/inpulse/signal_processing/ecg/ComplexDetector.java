package med.inpulse.signal_processing.ecg;

import java.util.ArrayList;

import med.inpulse.signal_processing.data_structures.LinkedList;
import med.inpulse.signal_processing.exceptions.InvalidInputException;
import med.inpulse.signal_processing.exceptions.NativeMemoryException;
import med.inpulse.signal_processing.jni.JNIObject;

/**
 * Wraps a native detector; calibrate must run before getSignalAverage, detect or detectAverage.
 */
public class ComplexDetector extends JNIObject {
	private native long _init(int species, int sampling_rate);
	private native void _free(long c);
	private native void _calibrate(long c, float[] data);
	private native float[] _get_signal_average(long c, float[] data, float[] out, long calibration_time_offset);
	private native long _detect(long c, float[] data, int acceptable_markers, long calibration_time_offset);
	private native long _detect_average(long c, float[] data, float[] avg_array, int acceptable_markers, long calibration_time_offset);

	public ComplexDetector(Species species, int sampling_rate) throws NativeMemoryException {
		if (sampling_rate <= 0)
			throw new IllegalArgumentException("Sampling rate must be greater than zero.");
		
		// Species is passed as its integer value, so enum values must match the native side.
		this.reference = _init(species.getValue(), sampling_rate);
		if (this.reference == 0)
			throw new NativeMemoryException ("Failed to initialize detector.");
	}

	public ComplexDetector(long ref) {
		super(ref);
	}

	@Override
	public void free() {
		// The reference is not zeroed here, so calling free twice passes the same pointer again.
		_free(this.reference);
	}
	
	/**
	 * Calibration for this detector, must be called prior to any detection.
	 * @param cal_interval A small period of the signal to extract parameters from.
	 */
	public void calibrate(float[] cal_interval) {
		// An empty interval is rejected before the native call; a null array throws
		// NullPointerException on the length check.
		if (cal_interval.length == 0)
			throw new InvalidInputException ("Interval must not be empty.");
		_calibrate(this.reference, cal_interval);
	}

	/**
	 * Retrieves the signals average.
	 * @param data The data to calculate average from.
	 * @param avg_array Array to write average to.
	 * @param calibration_time_offset Position to calculate average for, relative to the calibration interval.
	 */
	public float[] getSignalAverage (float[] data, float[] avg_array, long calibration_time_offset) {
		if (calibration_time_offset < 0)
			throw new IllegalArgumentException("Calibration realtive index cannot be negative.");
		if (data.length == 0)
			throw new InvalidInputException("Interval must have size greater than zero.");
		// The native side returns the array; it may or may not be avg_array itself.
		return _get_signal_average(this.reference, data, avg_array, calibration_time_offset);
	}
	
	/**
	 * Performs complex detection on the data.
	 * @param data The data to perform detection on.
	 * @param acceptable_markers The markers that should be calculated when detecting.
	 * @param calibration_time_offset Position of the data relative to the calibration interval.
	 * @return A list of complexes found in the given data.
	 */
	public LinkedList<Complex> detect (float[] data, ArrayList<MarkerType> acceptable_markers, long calibration_time_offset) {
		LinkedList<Complex> retList = null;
		if (calibration_time_offset < 0)
			throw new IllegalArgumentException("Calibration realtive index cannot be negative.");
		if (data.length == 0)
			throw new InvalidInputException ("Interval must not be empty.");
		// Markers are packed into a bitmask, one bit per marker value, for example values 0 and 3
		// give 0b1001 = 9. Values of 31 or more would wrap the shift.
		int acceptable_markers_int = 0;
		// An empty list gives mask 0; duplicates set the same bit twice with no effect.
		for (MarkerType marker : acceptable_markers)
			acceptable_markers_int |= 1 << marker.getValue();
		long ref = _detect(this.reference, data, acceptable_markers_int, calibration_time_offset);
		// A native result of 0 yields null instead of an empty list.
		if (ref != 0)
			retList = new LinkedList<>(ref, Complex.class);
		return retList;
	} 

	/**
	 * Performs complex detection on the data.
	 * @param data The data to perform detection on.
	 * @param ecg_avg_array Array to write average to.
	 * @param acceptable_markers The markers that should be calculated when detecting.
	 * @param calibration_time_offset Position of the data relative to the calibration interval.
	 * @return A complex which represents the most average complex in the given data.
	 */
	public Complex detectAverage(float[] data, float[] ecg_avg_array, ArrayList<MarkerType> acceptable_markers, long calibration_time_offset) {
		Complex result = null;
		if (calibration_time_offset < 0)
			throw new IllegalArgumentException("Calibration realtive index cannot be negative.");
		// Both the data and the average buffer must be non-empty.
		if (data.length == 0 || ecg_avg_array.length == 0)
			throw new InvalidInputException ("Interval must not be empty.");
		int acceptable_markers_int = 0;
		for (MarkerType marker : acceptable_markers)
			acceptable_markers_int |= 1 << marker.getValue();
		long ref = _detect_average(this.reference, data, ecg_avg_array, acceptable_markers_int, calibration_time_offset);
		// Returns null when the native side finds no average complex.
		if (ref != 0)
			result = new Complex(ref);
		return result;		
	}
}
