package app.hats;

import org.json.JSONObject;

import app.shop.ItemManager;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;

public class HatManager extends ItemManager
{

	public HatItem equipped;

	public HatManager()
	{
		super(new HatCatalog(), null);
	}

	// === ItemManager Overrides ===========================================================================================================

	protected PurchasableItem newItem(ShopSlot slot)
	{
		return new HatItem(slot, this);
	}

	public void loadExtra(String data, int level, int gender)
	{
		// data must not be null, since equals runs before the try; an empty string leaves equipped
		// unchanged.
		if (!data.equals(""))
		{
			try
			{
				// create an object from json string
				JSONObject json = new JSONObject(data);
				loadFromJson(json, level, gender);

				// set equipped hat item
				equipped = (HatItem)findById(app.resolveId(json.optInt("a"), level, gender));
			}
			catch(Exception ignored) { }
		}
	}

	public void reset()
	{
	}

	public JSONObject toJson()
	{
		// base json from the item manager
		JSONObject json = super.toJson();

		// store currently equipped hat
		if (json != null)
		{
			try
			{
				// save equipped hat id
				if (equipped != null)
				{
					json.put("a", equipped.getId());
				}
			}
			catch(Exception ignored) { }
		}

		return json;
	}

}
