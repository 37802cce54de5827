/*
 * Pairs a shop item with a listener that refresh() fires after the item changes.
 */
package app.shop;

public class ItemHolder {
    public ShopItem item;
    private ActionListener refresher;

    public ItemHolder(ShopItem item, ActionListener refresher) {
        this.item = item;
        this.refresher = refresher;
    }

    public void refresh() {
        refresher.onAction();
    }
}
