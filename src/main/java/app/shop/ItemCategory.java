/*
 * Abstract shop category that keeps a starting count in a SequenceCounter and leaves its slot and
 * child-category lists to subclasses; it is not selectable unless a subclass overrides that.
 */
package app.shop;

import java.util.ArrayList;

import app.util2.SequenceCounter;

public abstract class ItemCategory {
    private SequenceCounter counter;

    public ItemCategory(int value) {
        this.counter = new SequenceCounter(value);
    }

    public int getCount() {
        return counter.getValue();
    }

    public boolean isSelectable() {
        return false;
    }

    public abstract ArrayList<ShopSlot> getItems();

    public abstract ArrayList<ItemCategory> getChildren();
}
