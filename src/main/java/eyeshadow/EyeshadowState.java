/*
 * Stored item that carries the eyeshadow wardrobe. The item, items, game and equipped members that
 * the eyeshadow screens use are inherited from StoredItem.
 */
package eyeshadow;

import inventory.StoredItem;

import physics.Character;

import inventory.Inventory;

public class EyeshadowState extends StoredItem {

	public EyeshadowWardrobe wardrobe;

	public EyeshadowState(EyeshadowWardrobe wardrobe, Inventory inventory,
		boolean equipped, Character character) {
		super(inventory, equipped, character);
		this.wardrobe = wardrobe;
	}

	
	

}
