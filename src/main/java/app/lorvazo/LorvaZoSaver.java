/*
 * Item manager for the nose color options, saving and restoring which option is selected alongside
 * the base item data. loadExtra parses the JSON save and then looks up the selected id under key
 * "a". toJson writes that id back under the same key.
 */
package app.lorvazo;

import app.shop.ItemManager;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import pets.AbstractPetKind;

import org.json.JSONObject;

public class LorvaZoSaver extends ItemManager{

	public NoseColorOption selected;

	public LorvaZoSaver(PurchasableItem player){
		super(new NoseColorModel(), player);
	}

	@Override
	protected PurchasableItem newItem(ShopSlot slot){
		return new NoseColorOption(slot, this);
	}

	@Override
	public void loadExtra(String saveData, int typeIndex, int petIndex){
		// An empty string skips parsing. Any parse or lookup error is ignored and leaves selected
		// unchanged.
		if (!saveData.equals(""))
			try{
				JSONObject json = new JSONObject(saveData);
				loadFromJson(json, typeIndex, petIndex);

				selected = (NoseColorOption)findById(json.optInt("a"));
			} catch(Exception e){
			}
		// Whenever no option was found, reset is called to pick one.
		if (selected == null)
			reset();
	}

	@Override
	public void reset(){
		// Fall back to the pet's default nose color.
		selected = (NoseColorOption)createById(((AbstractPetKind)player.gameState).getLevel());
	}

	@Override
	public JSONObject toJson(){
		JSONObject json = super.toJson();
		if (json != null)
			try{
				// If selected is null, the exception is swallowed and the JSON is returned without
				// "a".
				json.put("a", selected.getId());
			} catch(Exception e){
			}
		return json;
	}

}
