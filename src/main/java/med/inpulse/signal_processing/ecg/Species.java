/*
 * Codes are set explicitly, so reordering keeps DOG 0, CAT 1 and HORSE 2.
 */
package med.inpulse.signal_processing.ecg;

/**
 * The species a detector is tuned for; the value is what the native library receives.
 */
public enum Species {
	DOG(0),
	CAT(1),
	HORSE(2);

	private final int value;

	Species(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
