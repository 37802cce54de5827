/*
 * Lists a game state's shop items and can read and write them as JSON. Items added through addItem
 * point back to this list. Lookups go by index, by rank group, and by the nearest unlocked
 * neighbour of the same rank. Items with a positive balance can be listed.
 */
package app.shop2;

import android.graphics.Bitmap;

import app.shop.ShopItem;

import app.state.GameState;

import app.util2.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ShopItemList extends ArrayList<ShopItem> {

	private static final long serialVersionUID = 2309316845936412826L;
	
	protected GameState owner;

	public ShopItemList(GameState state) {
		owner=state;
	}
	
	public static Bitmap getCashIcon() {
		return AppUtils.loadAssetBitmap("cash/cash_sm.png");
	}
	
	public static Bitmap getCoinIcon() {
		return AppUtils.loadAssetBitmap("coin/coin_sm.png");
	}
	
	public static Bitmap getLockIcon() {
		return AppUtils.loadAssetBitmap("lock/lock_sm.png");
	}
	
	public static Bitmap getOwnedIcon() {return AppUtils.loadAssetBitmap("dialog/owned_sm.png");
	}
	
	public abstract String getSaveKey();
	
	/**
	 * A null item is ignored. Duplicates are not checked, so the same item can be added twice.
	 */
	public void addItem(ShopItem item) {
		if (item!=null) {
			item.owner=this;
			add(item);
		}
	}
	
	/**
	 * A linear scan that returns the first item with this index, or null.
	 */
	public ShopItem findById(int id) {
		for (ShopItem i:this) {
			if (i.index==id) return i;
		}
		return null;
	}
	
	public ArrayList<ShopItem> findByGroup(int group) {
		ArrayList<ShopItem> items=new ArrayList<ShopItem>();
		for (ShopItem i:this) {
			if (i.rank==group) items.add(i);
		}
		return items;
	}
	
	/**
	 * Example: with ranks [1, 2, 1 locked, 1] and the item at position 0, the scan skips position
	 * 1 (rank 2) and position 2 (locked), then returns position 3. An item not in the list gives
	 * indexOf -1, so the scan starts at 0.
	 */
	public ShopItem findNextInGroup(ShopItem item) {
		int i=indexOf(item)+1;
		int n=size();
		while (i<n) {
			ShopItem ii=get(i++);
			if (ii.rank==item.rank) {
				if (!ii.locked) {
					return ii;
				}
			}
		}
		return null;
	}
	
	/**
	 * Items with zero or negative balance are left out of the result.
	 */
	public ArrayList<ShopItem> getAvailable() {
		ArrayList<ShopItem> choices=new ArrayList<ShopItem>();
		for (ShopItem item:this) {
			if (item.getBalance()>0) choices.add(item);
		}
		return choices;
	}
	
	/**
	 * An item not in the list starts the scan at -2, so the result is null right away.
	 */
	public ShopItem findPrevInGroup(ShopItem item) {
		int i=indexOf(item)-1;
		while (i>=0) {
			ShopItem ii=get(i--);
			if (ii.rank==item.rank) {
				if (!ii.locked) {
					return ii;
				}
			}
		}
		return null;
	}
	
	public abstract void loadSection(String key, int lastSaved, int packageId);

	/**
	 * Each entry in array "i" is matched to an item by its own "i" value, and a missing value
	 * reads as 0. Unknown ids are skipped. Any exception, such as a missing array or a null entry,
	 * stops the load silently, but items loaded before it keep their data.
	 */
	protected void loadFromJson(JSONObject json, int lastSaved, int packageId) {
		try {
			JSONArray items=json.getJSONArray("i");
			int count=items.length();
			for (int i=0;i<count;i++) {
				JSONObject data=items.optJSONObject(i);
				ShopItem item=findById(data.optInt("i"));
				if (item!=null) item.load(data,lastSaved,packageId);
			}
		} catch (Exception e) {}
	}
	
	/**
	 * Items whose save returns null are left out of the array.
	 */
	protected JSONArray toJsonArray() {
		JSONArray items=new JSONArray();
		for (ShopItem item:this) {
			JSONObject data=item.save();
			if (data!=null) items.put(data);
		}
		return items;
	}
}
