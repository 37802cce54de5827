/*
 * An integer counter stored as a base-94 string through AppUtils: every read decodes the string,
 * and every change decodes, applies the arithmetic and re-encodes.
 */
package app.util2;

public class SequenceCounter {

	private String value;

	public SequenceCounter() {
		this.value = "~";
	}

	public SequenceCounter(int value) {
		setValue(value);
	}

	public int getValue() {
		return AppUtils.decodeBase94(value);
	}

	public void setValue(int val) {
		this.value = AppUtils.encodeBase94(val);
	}

	public void increment() {
		add(1);
	}

	public void add(int i) {
		// The sum is computed as an int before encoding, so a result beyond the int range wraps
		// first.
		int val = AppUtils.decodeBase94(value) + i;
		this.value = AppUtils.encodeBase94(val);
	}

	public void decrement() {
		subtract(1);
	}

	public boolean sameAs(SequenceCounter other) {
		// This compares the encoded strings, not the decoded values.
		return value.equals(other.value);
	}

	public void subtract(int amount) {
		int val = AppUtils.decodeBase94(value) - amount;
		this.value = AppUtils.encodeBase94(val);
	}

}
