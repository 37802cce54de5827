/*
 * Parameterless single-method callback, usable as a lambda or anonymous class.
 */
package callback;

public interface Callback {
	void run();
}
