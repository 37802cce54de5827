/*
 * Single-method callback that receives one true or false result.
 */
package callbacks;

public interface BooleanCallback {
	void onResult(boolean result);
}
