/*
 * Hook invoked after a purchase; the caller acts on its boolean result.
 */
package billing;

/**
 * Returns whether the purchased item was granted.
 */
public interface PurchaseCallback {
	boolean onPurchased();
}
