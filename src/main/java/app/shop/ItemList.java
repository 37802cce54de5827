/*
 * Holds a Character and a list of purchasable items; hasGame() reports whether a Character was
 * supplied.
 */
package app.shop;

import java.util.ArrayList;

import physics.Character;

public class ItemList {
    public Character game;
    public ArrayList<PurchasableItem> items;

    public ItemList(Character game) {
        this.game = game;
    }

    public boolean hasGame() {
        return game != null;
    }
}
