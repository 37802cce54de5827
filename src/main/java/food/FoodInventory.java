/*
 * Item manager that creates a Food for each shop slot from PictureLoader's catalogue and loads
 * saved servings from JSON.
 */
package food;

import org.json.JSONObject;

import app.food.PictureLoader;
import app.shop.ItemManager;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;

/**
 * Every food the pet has had, with its servings left; the fridge shows those with servings left.
 */
public class FoodInventory extends ItemManager {

	public FoodInventory() {
		super(new PictureLoader(), null);
	}

	@Override
	protected PurchasableItem newItem(ShopSlot slot) {
		return new Food(slot, this);
	}

	/**
	 * An empty string loads nothing; a parse error is swallowed, keeping what was loaded before.
	 */
	@Override
	public void loadExtra(String json, int version, int editorVersion) {
		if (!json.equals("")) {
			try {
				loadFromJson(new JSONObject(json), version, editorVersion);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * A fresh pet starts with one serving each of a snack, a fruit and a drink.
	 */
	@Override
	public void reset() {
		// Adds three entries by id; existing entries are not cleared in this method.
		createById(151);
		createById(301);
		createById(501);
	}
}
