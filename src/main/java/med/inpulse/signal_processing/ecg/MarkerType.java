/*
 * Values follow declaration order, P 0 to T 4, so reordering changes them.
 */
package med.inpulse.signal_processing.ecg;

/**
 * The waves of an ECG complex; the value is the marker's index on the native side.
 */
public enum MarkerType {
	P, Q, R, S, T;

	public int getValue() {
		return ordinal();
	}
}
