/*
 * A per-car store of color items that also remembers the chosen color in car. Its extra data is
 * JSON holding the chosen id under "a", written by toJson and read back by loadExtra. When no
 * color is found, reset falls back to the catalog slot matching the car's drive type.
 */
package app.carcolor;

import org.json.JSONObject;

import app.shop.ItemManager;
import app.shop.PurchasableItem;
import app.shop.SavedItem;
import app.shop.ShopSlot;
import car.BaseCar;

public class CarColorSelection extends ItemManager {
	public PurchasableItem car;

	public CarColorSelection(PurchasableItem credits) {
		super(new CarColorCatalog(), credits);
	}

	@Override
	protected PurchasableItem newItem(ShopSlot wheelLevel) {
		return new SavedItem(wheelLevel, this);
	}

	@Override
	public void loadExtra(String extra, int rolloverCount, int graphicsType) {
		// An empty string skips parsing, and any exception while parsing is caught and ignored. In
		// either case a car still null afterwards triggers reset.
		if (!extra.equals("")) {
			try {
				JSONObject data = new JSONObject(extra);

				loadFromJson(data, rolloverCount, graphicsType);
				car = findById(data.optInt("a"));
			} catch (Exception e) {}
		}
		
		if (car == null) {
			reset();
		}
	}

	@Override
	public void reset() {
		car = createItem(
				app.findItem(
						((BaseCar) player.gameState).getDriveType()
					));
	}

	@Override
	public JSONObject toJson() {
		JSONObject data = super.toJson();

		if (data != null) {
			try {
				data.put("a", car.getId());
			} catch (Exception e) {}
		}

		return data;
	}
}
