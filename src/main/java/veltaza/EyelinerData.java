/*
 * Item manager for veltaza: builds EyelinerOption entries from shop slots and saves which option
 * is selected under the JSON key "a", next to the base manager's data.
 */
package veltaza;

import org.json.JSONObject;

import app.shop.ItemManager;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;

public class EyelinerData extends ItemManager
{
	public EyelinerOption selected;
	
	public EyelinerData(PurchasableItem g)
	{
		super(new EyelinerCategory(), g);
	}
	
	@Override
	protected PurchasableItem newItem(ShopSlot slot)
	{
		return new EyelinerOption(slot, this);
	}
	
	@Override
	public void reset() 
	{
		
	}
	
	@Override
	public void loadExtra(String extraData, int l, int r)
	{
		// An empty string is skipped, and any exception while parsing or loading is swallowed, so
		// selected keeps its earlier value if the JSON can't be parsed.
		if (!extraData.equals(""))
		try
		{
			JSONObject json = new JSONObject(extraData);
			loadFromJson(json, l, r);
			
			selected = (EyelinerOption)findById(json.optInt("a"));
		}
		catch (Exception ex){}
	}
	
	@Override
	public JSONObject toJson()
	{
		JSONObject json = super.toJson();
		if (json != null)
		{
			try
			{
				// Writes "a" only when something is selected; when the key is absent, optInt in
				// loadExtra returns 0.
				if (selected != null) json.put("a", selected.getId());
			}
			catch (Exception ex){}
		}
		return json;
	}
}
