/*
 * Screen titled with the select-terrain string that lists one TerrainItemView per catalogue item
 * and flags the manager's current selection.
 */
package app.terrain;

import java.util.ArrayList;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;

import app.shop.ShopSlot;

import app.state.GameState;

import game.GameSave;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

public class TerrainSelectScreen extends Screen {

	private GameSave terrainMenu;
	
	public TerrainSelectScreen(App app, GameState state, AppView view,
			Popup parent, GameSave cycleDrill) {
		
		super(app, state, view, parent, true, 
				app.getString(R.string.select_terrain));
		terrainMenu = cycleDrill;
	}
	
	@Override
	public ArrayList<Widget> createItems() {
		ArrayList<Widget> views = new ArrayList<Widget>();
		// The manager comes from the GameSave passed in as cycleDrill.
		TerrainMapGame tMap = terrainMenu.getTrackedState();
		
		for(ShopSlot t : tMap.app.getItemList()){
			TerrainState terrain = (TerrainState)tMap.getOrCreate(t);
			// This is a reference comparison, so a row is marked only if getOrCreate returned the
			// same object stored as selectedTerrain.
			boolean selected = (tMap.selectedTerrain == terrain);
			TerrainItemView wear = 
					new TerrainItemView(this, terrain, selected);
			views.add(wear);
		}
		
		return views;
	}
}
