/*
 * Bundles the elrorix data with the inventory, equipped flag and character that the menus, buttons
 * and picker share.
 */
package app.elrorix;

import inventory.Inventory;

import physics.Character;

import inventory.StoredItem;

public class EyelashSession extends StoredItem {
    public EyelashData data;

    public EyelashSession(EyelashData data, Inventory inventory, boolean equipped, Character item) {
        super(inventory, equipped, item);
        this.data = data;
    }
}
