/*
 * Stored inventory item that also holds the eye-colour manager, shared by the menu, its cards and
 * the selector.
 */
package app.eyes;

import inventory.StoredItem;
import inventory.Inventory;
import physics.Character;

public class EyeColorState extends StoredItem {

	public EyeColorManager manager;

	public EyeColorState(EyeColorManager manager, Inventory inventory, boolean shared, Character character) {
		super(inventory, shared, character);
		this.manager = manager;
	}
}
