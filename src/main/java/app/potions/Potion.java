/*
 * Abstract shop item for potions. It adds save migration, shelf refresh on grant, coin counting
 * with a sound when used, and asset icon loading by item index. Subclasses provide the name, the
 * subtitle and any further effect of use.
 */
package app.potions;

import android.graphics.Bitmap;

import app.shop.ShopItem;
import app.state.GameState;
import app.util2.AppUtils;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.room.RoomView;

import org.json.JSONObject;

import physics.Character;
import sound.SoundEffects;

public abstract class Potion extends ShopItem {
	
	public Potion(int _id, int _priceC, int _levelReq){
		super(16, _id, 1, _priceC, _levelReq);
	}

	@Override
	public void load(JSONObject obj, int itemI, int loadVersion){
		// The base load runs first, so the older key below overwrites whatever it set for
		// spentCoins.
		super.load(obj, itemI, loadVersion);
		// older saves kept this value under "nC"
		if(loadVersion < 74)
			spentCoins.setValue(obj.optInt("nC"));
	}
	
	@Override
	public void grant(App a, GameState s, AppView v, boolean isGift){
		super.grant(a, s, v, isGift);
		// The shelf is rebuilt and shows the potion just granted.
		s.feedTask.refresh();
		// The shelf is selected by this potion's index, so its id must match an entry in the feed
		// task.
		s.feedTask.selectById(index);
		// The shelf is refreshed only while a RoomView is showing.
		if(v instanceof RoomView)
			((RoomView)v).refreshShelf();
	}
	
	/**
	 * The base use only counts coins and plays a sound, and it always returns true.
	 */
	public boolean onUse(GameState s, Character c, AppView v){
		spentCoins.increment();
		v.app.soundController.playSound(SoundEffects.potionSound);
		return true;
	}
	
	public Bitmap loadIcon(App a){
		// The icon path comes from the index: index 3 loads "potions/3.png".
		return AppUtils.loadAssetBitmap("potions/" + index + ".png");
	}

	public abstract String getSubtitle();
	
	public abstract String getDisplayName();
	
}
