/*
 * Item manager for the terrain catalogue that also tracks the selected terrain, saved under "a" as
 * its item id. loadExtra restores the selection after the shared data. An empty or unreadable
 * state, or a null lookup, falls back to reset, which selects the item created for catalogue entry
 * 1.
 */
package app.terrain;

import app.shop.ItemManager;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;

import org.json.JSONObject;

public class TerrainMapGame extends ItemManager {

	public TerrainState selectedTerrain;
	
	public TerrainMapGame(PurchasableItem player) {
		super(new TerrainCatalog(), player);
	}
	
	@Override
	protected PurchasableItem newItem(ShopSlot item) {
		return new TerrainState(item, this);
	}
	
	@Override
	public void loadExtra(String state, int level, int all) {
		if(!state.equals("")){
			try {
				JSONObject json = new JSONObject(state);
				loadFromJson(json, level, all);
				
				int terrainLevel = json.optInt("a");
				selectedTerrain = (TerrainState)findById(terrainLevel);
			} catch (Exception e1) {}
		}
		
		if(selectedTerrain == null){
			reset();
		}
	}
	
	@Override
	public void reset() {
		selectedTerrain = (TerrainState)createItem(app.findItem(1));
	}
	
	@Override
	public JSONObject toJson() {
		JSONObject json = super.toJson();
		// The selection is added only when the base class produced JSON.
		if(json != null){
			try {
				json.put("a", selectedTerrain.getId());
			} catch (Exception e) {}
		}
		return json;
	}
}
