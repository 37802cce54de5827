/*
 * Single-method hook run when a shop action is triggered.
 */
package app.shop;

public interface ActionListener {
	void onAction();
}
