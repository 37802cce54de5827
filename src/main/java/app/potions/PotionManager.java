/*
 * Shop list holding every potion type in a fixed order. It loads its section from a JSON string,
 * applies a coin migration for saves older than version 74, and writes the items back as a JSON
 * object under key "i".
 */
package app.potions;

import app.shop.ShopItem;
import app.shop2.ShopItemList;
import app.state.GameState;

import org.json.JSONObject;
import org.json.JSONStringer;

import potion.PotionAdult;
import potion.PotionBaby;
import potion.PotionEnergizer;
import potion.PotionFatBurner;
import potion.PotionHealth;
import potion.PotionHunger;
import potion.PotionMax;
import potion.PotionSmallHealth;

public class PotionManager extends ShopItemList {
	
	public PotionManager(GameState s){
		super(s);
		
		// Insertion order sets list order, which PotionShopScreen follows when it builds cards.
		addItem(new PotionSmallHealth());
		addItem(new PotionHealth());
		addItem(new PotionFatBurner());
		addItem(new PotionEnergizer());
		addItem(new PotionMax());
		addItem(new PotionHunger());
		addItem(new PotionAdult());
		addItem(new PotionBaby());
		
	}
	
	@Override
	public void loadSection(String val, int itemI, int loadVersion){
		// An empty section loads nothing, so the defaults are kept. getSaveKey returns the empty
		// string when it fails.
		if(val.equals(""))
			return;
		try {
			loadFromJson(new JSONObject(val), itemI, loadVersion);
			
			// migration for saves older than version 74
			if(loadVersion < 74){
				ShopItem hatchery = findById(1);
				hatchery.earnedCoins.add(2);
				hatchery.boughtCoins.subtract(2);
			}
		} catch(Exception e){}
	}
	
	@Override
	public String getSaveKey(){
		try {
			// The result has the form {"i": [...]}, holding the array from toJsonArray.
			JSONStringer str = new JSONStringer();
			str.object()
				.key("i").value(toJsonArray())
				.endObject();
			return str.toString();
		} catch(Exception e){
			return "";
		}
	}
	
	public void resetSelection(){
		// The cast assumes the item with id 1 is a Potion. Its earned coins are set to 2, not
		// added.
		Potion hatchery = (Potion)findById(1);
		hatchery.earnedCoins.setValue(2);
	}

}
