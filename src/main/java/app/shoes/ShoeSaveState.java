/*
 * Bundles the shoe inventory with the item list base, whose game field is the character that
 * setShoes acts on.
 */
package app.shoes;

import app.shop.ItemList;
import physics.Character;

public class ShoeSaveState extends ItemList {

	public ShoeInventory inventory;
	
	public ShoeSaveState(ShoeInventory inv, Character game) {
		super(game);
		inventory = inv;
	}
	
}
