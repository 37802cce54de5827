/*
 * Single-method callback that receives an error described as a string.
 */
package callbacks;

public interface ErrorCallback {
	void onError(String error);
}
