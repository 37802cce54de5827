/*
 * Manages the head color cells for one pet and keeps a selected cell, saving its id under key a.
 * It falls back to the pet's own color whenever nothing is selected after loading.
 */
package obmelor;

import app.shop.ItemManager;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;

import org.json.JSONObject;

import pets.AbstractPetKind;

public class ObmeLorWardrobe extends ItemManager {

	public ObmeLorCell selected;

	public ObmeLorWardrobe(PurchasableItem player) {
		super(new ObmeLorCategory(), player);
	}

	@Override
	protected PurchasableItem newItem(ShopSlot slot) {
            return new ObmeLorCell(slot,this);
        }

	@Override
	public void loadExtra(String value, int stage, int level) {

		if (!value.equals("")) {
			try {
				JSONObject json = new JSONObject(value);
				this.loadFromJson(json, stage, level);
				selected = (ObmeLorCell) this.findById(json.optInt("a"));
			} catch (Exception e) {
			}
		}
		 // Runs after both an empty value and a failed load, so selected holds a cell whenever a
		 // matching one exists for the pet's color.
		 if (selected == null)
			this.reset();
	
	}

	// falls back to the pet's own head color
	@Override
	public void reset() {
		// The owning player's slot must be an AbstractPetKind; createById builds the cell whose id
		// is the pet's color.
		AbstractPetKind pet = (AbstractPetKind)player.gameState;
		selected = (ObmeLorCell)this.createById(pet.getColor());
	}

	@Override
	public JSONObject toJson() {
		JSONObject json = super.toJson();
		if (json == null)
			return null;
		try {
			// This relies on selected being set; if the put fails, the exception is caught and the
			// base JSON is returned without key a.
			json.put("a", selected.getId());
		} catch (Exception e) {
		}
		return json;
	}

}
