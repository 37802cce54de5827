/*
 * Pairs an inventory entry with a flag saying whether it is equipped, built on an item list for a
 * character.
 */
package inventory;

import app.shop.ItemList;

import inventory.Inventory;

import physics.Character;

public class StoredItem extends ItemList {
	public boolean equipped;
	public Inventory item;

	public StoredItem(Inventory item, boolean equipped, Character character) {
		super(character);
		this.item = item;
		this.equipped = equipped;
	}
}
