/*
 * Fridge entry for one food that adds an eaten counter to CountedItem. consume spends a serving
 * and updates stats and goals. A purchase refreshes hygieneTask and the fridge, and the eaten
 * count is saved in the item's JSON under "e".
 */
package food;

import org.json.JSONException;
import org.json.JSONObject;

import app.food.PictureDetails;
import app.shop.CountedItem;
import app.shop.ItemManager;
import app.shop.ShopSlot;
import app.state.GameState;
import app.util2.SequenceCounter;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.room.RoomView;

/**
 * Servings of one food in the fridge: the count bought or given, the count used up, and how often
 * the pet has eaten it.
 */
public class Food extends CountedItem {
	public SequenceCounter eatenCount = new SequenceCounter();

	public Food(ShopSlot slot, ItemManager inventory) {
		super(slot, inventory);
	}

	public PictureDetails getDetails() {
		// Casts the shared gameState field, which must hold a PictureDetails here.
		return (PictureDetails) gameState;
	}

	/**
	 * One serving was eaten: it is used up (bought ones first), counted for this food and in the
	 * stats, and the eating goals are checked.
	 */
	public void consume(GameState state, RoomView view) {
		// Coin-bought servings go first: with 2 bought by coins and 2 already used, the next
		// serving counts against gems.
		if (spentCoins.getValue() < coinCounter.getValue()) {
			spentCoins.increment();
		} else {
			spentGems.increment();
		}
		eatenCount.increment();
		state.statsBoard.foodEaten.increment();
		state.achievementBoard.unlockByGroup(100, view);
	}

	/**
	 * A serving bought goes to the fridge, which then shows it.
	 */
	@Override
	public void finishUnlock(App app, GameState state, AppView view, boolean coinPurchase) {
		// The base class records the purchase first, so reload sees the new serving before it is
		// selected.
		super.finishUnlock(app, state, view, coinPurchase);
		state.hygieneTask.reload();
		state.hygieneTask.selectById(getId());
		if (view instanceof RoomView)
			((RoomView) view).refreshFridge();
	}

	@Override
	public void loadFromJson(JSONObject dataObj, int loadedVersionCode, int currentVersionCode) {
		super.loadFromJson(dataObj, loadedVersionCode, currentVersionCode);
		// A missing "e" reads as 0.
		eatenCount.setValue(dataObj.optInt("e"));
	}

	/**
	 * "e" is added only to an entry the base class writes, and only when non-zero.
	 */
	@Override
	public JSONObject toJson() {
		JSONObject output = super.toJson();
		try {
			if (output != null && eatenCount.getValue() > 0)
				output.put("e", eatenCount.getValue());
		} catch (JSONException e) {
		}
		return output;
	}
}
