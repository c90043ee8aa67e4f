/*
 * Feed samples in stream order, one per call; free ends use.
 */
package med.inpulse.signal_processing.filters;

/**
 * A filter that works sample by sample.
 */
public interface Filter {
	float filterData(float dataPoint);

	void free();
}
