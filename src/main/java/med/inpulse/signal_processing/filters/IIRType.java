/*
 * Each constant sets its code explicitly, 0 to 4 in declaration order, so reordering the constants
 * keeps the codes.
 */
package med.inpulse.signal_processing.filters;

/**
 * The kind of a child filter (SIMPLE, BASELINE, COMBINED) or the band of a designed filter
 * (LOW_PASS, HIGH_PASS); the value is what the native library receives.
 */
public enum IIRType {
	SIMPLE(0),
	BASELINE(1),
	COMBINED(2),
	LOW_PASS(3),
	HIGH_PASS(4);

	private final int value;

	IIRType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
