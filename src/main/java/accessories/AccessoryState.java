/*
 * Bundles an EyeglassesManager with the inventory, free-box flag and actor kept by StoredItem, so
 * every accessory screen and button shares one object.
 */
package accessories;

import inventory.StoredItem;
import inventory.Inventory;
import physics.Character;

public class AccessoryState extends StoredItem
{
	public EyeglassesManager accessories;

	public AccessoryState(EyeglassesManager a_accessories, Inventory a_inventory,
			boolean a_fromFreeBox, Character a_actor)
	{
		super(a_inventory, a_fromFreeBox, a_actor);
		this.accessories = a_accessories;
	}
}
