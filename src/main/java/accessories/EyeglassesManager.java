/*
 * Item manager for eyeglasses built on EyeglassesCatalog; it wraps each shop slot in an
 * EyeglassesItemView and tracks one selected item in glasses. toJson adds the selected id under
 * "a". loadExtra restores the base data, then reads "a", maps it through resolveId with the saved
 * version and level, and finds the matching item.
 */
package accessories;

import org.json.JSONObject;

import app.shop.ItemManager;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;

public class EyeglassesManager extends ItemManager
{
	public EyeglassesItemView glasses;
	
	public EyeglassesManager(PurchasableItem player) 
	{
		super(new EyeglassesCatalog(), player);
	}

	@Override
	protected PurchasableItem newItem(ShopSlot item) 
	{
		return new EyeglassesItemView(item, this);
	}

	@Override
	public void reset() {
		
	}

	@Override
	public JSONObject toJson() 
	{
		JSONObject json = super.toJson();
		
		if (json != null) {
			try {
				PurchasableItem selected = glasses;
				if (selected != null) {
					json.put("a", selected.getId());
				}
			}
			catch (Exception ex) 
			{
				
			}
		}
		
		return json;
	}

	@Override
	public void loadExtra(String json, int version, int playerLevel)
	{
		if (!json.equals("")) {
			
			try {
				JSONObject data = new JSONObject(json);
				
				loadFromJson(data, version, playerLevel);
				
				// optInt gives 0 when "a" is missing. Any parse or cast failure is swallowed,
				// leaving glasses unchanged.
				int id = data.optInt("a");
				id = app.resolveId(id, version, playerLevel);
				
				glasses = (EyeglassesItemView) findById(id);
			}
			catch (Exception ex) 
			{
				
			}
		}
	}
}
