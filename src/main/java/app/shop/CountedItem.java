/*
 * Tracks a shop item's stock with four counters: gems and coins granted, and gems and coins spent.
 * What is left is the granted total minus the spent total, and remaining() feeds hasRemaining. An
 * unlock adds one grant, and refillCoins takes one coin grant back. loadFromJson and toJson store
 * the counters under short keys together with a purchased flag, and each sub-item keeps its own
 * saved string.
 */
package app.shop;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.SequenceCounter;

public class CountedItem extends PurchasableItem {
	public SequenceCounter gemCounter = new SequenceCounter();
	public SequenceCounter coinCounter = new SequenceCounter();
	public SequenceCounter spentGems = new SequenceCounter();
	public SequenceCounter spentCoins = new SequenceCounter();

	public CountedItem(ShopSlot gameState, ItemManager itemData) {
		super(gameState, itemData);
	}

	@Override
	public void clearCoins() {
		// finishUnlock calls this for coin unlocks; it adds one coin grant rather than zeroing
		// anything.
		coinCounter.increment();
	}

	@Override
	public void clearGems() {
		gemCounter.increment();
	}

	@Override
	public boolean hasCoins() {
		return coinCounter.getValue() > 0;
	}

	@Override
	public boolean hasGems() {
		return gemCounter.getValue() > 0;
	}

	@Override
	public boolean hasRemaining() {
		return remaining() > 0;
	}

	@Override
	public void loadFromJson(JSONObject dataObj, int loadedVersionCode, int currentVersionCode) {
		gemCounter.setValue(dataObj.optInt("g"));
		// The key depends on currentVersionCode, not loadedVersionCode: below 74 coins are read
		// from "o", otherwise from "b", which is the key toJson writes.
		coinCounter.setValue(dataObj.optInt(currentVersionCode < 74 ? "o" : "b"));
		spentGems.setValue(dataObj.optInt("s"));
		spentCoins.setValue(dataObj.optInt("t"));
		if(dataObj.optInt("u") == 1)
			purchased = true;

		if(subItems != null) {
			for(ItemManager manager : subItems) {
				// Sub-item data is looked up by a label that can vary with the version codes,
				// while toJson stores it under getKey().
				String value = dataObj.optString(manager.app.getLabel(loadedVersionCode, currentVersionCode));
				manager.loadExtra(value, loadedVersionCode, currentVersionCode);
			}
		}
	}

	@Override
	public void refillCoins() {
		coinCounter.decrement();
	}

	@Override
	public JSONObject toJson() {
		// Stays null when nothing needs saving: no grants, not purchased and every sub-item empty.
		// On a JSONException, whatever was built so far is returned.
		JSONObject output = null;

		try {
			int gemCount = gemCounter.getValue();
			int coinCount = coinCounter.getValue();
			if(gemCount > 0 || coinCount > 0 || purchased) {
				int spentGemCount = spentGems.getValue();
				int spentCoinCount = spentCoins.getValue();
				output = new JSONObject();
				output.put("i", getId());
				if(gemCount > 0)
					output.put("g", gemCount);
				if(coinCount > 0)
					output.put("b", coinCount);
				if(spentGemCount > 0)
					output.put("s", spentGemCount);
				if(spentCoinCount > 0)
					output.put("t", spentCoinCount);
				if(purchased)
					output.put("u", 1);
			}

			if(subItems != null) {
				for(ItemManager manager : subItems) {
					if(manager.size() > 0) {
						if(output == null) {
							output = new JSONObject();
							output.put("i", getId());
						}

						JSONObject managerData = manager.toJson();
						if(managerData != null)
							output.put(manager.app.getKey(), managerData.toString());
					}
				}
			}
		} catch(JSONException e) {
		}

		return output;
	}

	public int remaining() {
		// For example, 2 gem grants and 1 coin grant with 1 gem spent leave 2; plain subtraction
		// goes negative if spends exceed grants.
		return gemCounter.getValue() + coinCounter.getValue() - spentGems.getValue() - spentCoins.getValue();
	}
}
