/*
 * Shop slot for one of three terrains, picked by getProgress as 1, 2 or 3. It gives per-terrain
 * values for speed, erosion, stickiness, move cost, sight, yield, score and value, plus asset
 * paths. Other progress values fall back to defaults, mostly 1.
 */
package app.terrain;

import android.graphics.Bitmap;

import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import app.state.GameState;
import app.util2.AppUtils;

import me.pou.app_prem.App;

public class TerrainType extends ShopSlot {

	public TerrainType(int type) {
		super(null, type);
	}

	@Override
	public int getType() {
		// Matches the 32 that TerrainCatalog passes to its parent.
		return 32;
	}
	
	@Override
	public int getPriceFor(PurchasableItem item) {
		// Only player id 21 pays: 99 for terrain 2 and 199 for terrain 3, with terrain 1 free.
		if(item.itemData.player.getId() == 21){
			switch(getProgress()){
				case 2:
					return 99;
				case 3:
					return 199;
			}
		}
		return 0;
	}
	
	@Override
	public int getRewardFor(PurchasableItem item) {
		if(item.itemData.player.getId() != 21){
			return 0;
		}else{
			// For example, 11 when GameState.maxLevel is 10, while other players get 0.
			return GameState.maxLevel.getValue() + 1;
		}
	}
	
	public float getSpeedFactor(){
		switch (getProgress()){
			case 1:
				return 1;
			case 2:
				return 0.4F;
			case 3:
				return 1;
		}
		return 1;
	}
	
	public float getErosionRate(){
		switch (getProgress()){
			case 1:
				return 0.03F;
			case 2:
				return 0.06F;
			case 3:
				return 0.003F;
		}
		// Unlike the other tables, an unknown progress gives 0 here.
		return 0;
	}
	
	public float getStickiness(){
		switch (getProgress()){
			case 1:
				return 1;
			case 2:
				return 1;
			case 3:
				return 0.5F;
		}
		return 1;
	}
	
	public float getMoveCost(){
		switch (getProgress()){
			case 1:
				return 7;
			case 2:
				return 5;
			case 3:
				return 1;
		}
		return 1;
	}

	public String getTerrainName(){
		String name = "";
		switch (getProgress()){
			case 1:
				name = "grass";
				break;
			case 2:
				name = "snow";
				break;
			case 3:
				name = "mud";
				break;
		}
		// Names resolve through string resources such as terrain_snow.
		return App.getStringByName("terrain_" + name);
	}
	
	public int getSightRange(){
		switch (getProgress()){
			case 1:
				return 10;
			case 2:
				return 7;
			case 3:
				return 16;
		}
		return 1;
	}
	
	public int getResourceYield(){
		switch (getProgress()){
			case 1:
				return 2;
			case 2:
				return 2;
			case 3:
				return 5;
		}
		return 1;
	}

	public Bitmap getOptionBitmap(){
		// For example, terrain 2 loads games/terrains/options/2.png, and getPatternBitmap follows
		// the same scheme.
		String assetName = "games/terrains/options/" + getProgress() + ".png";
		return AppUtils.loadAssetBitmap(assetName);
	}
	
	public Bitmap getPatternBitmap(){
		String assetName = "games/terrains/patterns/" + getProgress() + ".png";
		return AppUtils.loadAssetBitmap(assetName);
	}

	public float getScoreMultiplier(){
		switch (getProgress()){
			case 1:
				return 1;
			case 2:
				return 1.5F;
			case 3:
				return 3;
		}
		return 1;
	}

	public float getValue(){
		switch (getProgress()){
			case 1:
				return 8;
			case 2:
				return 5;
			case 3:
				return 1;
		}
		return 1;
	}
}
