/*
 * Holds the pet, its owned flag, the preview panel and, through ItemList, a character for the
 * menus that edit a pet.
 */
package pets;

import app.shop.ItemList;
import physics.Character;
import preview.PanelView;

public class PetSelection extends ItemList
{
	public PetInstance pet;
	public boolean owned;
	public PanelView state;

	public PetSelection(PetInstance a_pet, boolean a_owned, PanelView s,
			Character a_pou)
	{
		super(a_pou);
		this.pet = a_pet;
		this.owned = a_owned;
		this.state = s;
	}
}
