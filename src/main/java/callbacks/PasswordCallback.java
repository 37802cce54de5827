/*
 * Submit hook; a false return signals that the value was refused.
 */
package callbacks;

/**
 * Receives the text typed into a prompt; returns whether it was taken.
 */
public interface PasswordCallback {
	boolean onSubmit(String value);
}
