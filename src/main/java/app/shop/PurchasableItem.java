/*
 * Base for shop items that a player level can hold back, and that can be unlocked by a normal
 * purchase or by paying to skip that requirement. tryUnlock handles items past the level lock: by
 * the sign of the price it gives them free, charges coins or starts an in-app purchase.
 * payToUnlock charges the fixed unlock price for level-locked items. A successful unlock records
 * the item with its ItemManager and requests a throttled save before running the caller's
 * callback. Subclasses supply the grant counters, the persistence and optional sub-items.
 */
package app.shop;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

import app.minigame.IntCallback;
import app.overlay.Popup;
import app.state.GameState;

import billing.PurchaseCallback;

import callback.Callback;

import sound.SoundEffects;

public abstract class PurchasableItem implements Serializable {
	public ShopSlot gameState;
	public ItemManager itemData;
	protected ArrayList<ItemManager> subItems;
	public boolean purchased, skipped;

	public PurchasableItem(ShopSlot gameState, ItemManager itemData) {
		this.gameState = gameState;
		this.itemData = itemData;
		// This runs inside the superclass constructor, so an override sees subclass fields before
		// their initialisers have run.
		this.subItems = createSubItems();
	}

	public abstract void clearCoins();
	public abstract void clearGems();

	public final void tryUnlock(final App app, final GameState state, final AppView view, final Popup parent, final Callback callback) {
		if(!isUnlockable(state)) {
			int price = getPrice();
			// An available item that still has stock runs the callback without charging.
			if(gameState.isAvailable() && hasRemaining()) {
				callback.run();
				return;
			}

			if(price == 0) {
				finishUnlock(app, state, view, true);
				callback.run();
			} else if(price > 0) {
				if(state.coins.getCoins() >= price) {
					state.coins.spent.add(price);
					if(view != null)
						view.updateCoinLabel();

					App.blockAdsFor(1500);
					app.soundController.playSound(SoundEffects.buySound);
					finishUnlock(app, state, view, true);
					callback.run();
				} else if(view != null) {
					// The screen shows the shortfall; for example, a price of 50 with 30 coins
					// asks for 20. With no view and too few coins, nothing happens and the
					// callback never runs.
					Popup screen = new NotEnoughCoinsScreen(app, state, view, parent, price - state.coins.getCoins(), false, new IntCallback() {
						@Override
						public void onResult(int result) {
							view.setOverlay(parent);
						}
					});
					view.setOverlay(screen);
				}
			} else {
				// a negative price is paid through an in-app purchase
				app.startPurchase(gameState.getDescription(), gameState.getImagePath(), gameState.getName(), new PurchaseCallback() {
					@Override
					public boolean onPurchased() {
						// Returning false skips the grant when stock already remains.
						if(gameState.isAvailable() && hasRemaining())
							return false;

						App.blockAdsFor(1500);
						app.soundController.playSound(SoundEffects.buySound);
						finishUnlock(app, state, view, true);
						callback.run();
						return true;
					}
				});
			}
		}
	}

	public final void payToUnlock(final App app, final GameState state, final AppView view, final Popup parent, final Callback callback) {
		if(isUnlockable(state)) {
			// The pay-to-unlock price comes from ShopPrices, not from the slot's per-item price.
			int price = ShopPrices.getUnlockPrice();

			int totalCoins = state.coins.getCoins();
			if(totalCoins >= price) {
				state.coins.spent.add(price);
				if(view != null)
					view.updateCoinLabel();

				// Setting purchased here makes isUnlockable false afterwards, so a second call
				// does nothing.
				onPurchased(app, state, view);
				app.soundController.playSound(SoundEffects.successSound);
				callback.run();
			} else if(view != null) {
				Popup screen = new NotEnoughCoinsScreen(app, state, view, parent, price - totalCoins, true, new IntCallback() {
					@Override
					public void onResult(int result) {
						view.setOverlay(parent);
					}
				});
				view.setOverlay(screen);
			}
		}
	}

	public int getId() {
		return gameState.getProgress();
	}

	public int getPrice() {
		return gameState.getPriceFor(this);
	}

	protected ArrayList<ItemManager> createSubItems() {
		return null;
	}

	public ItemManager getSubItem(int id) {
		if(subItems != null) {
			for(ItemManager subItem : subItems) {
				// Matches on app.getCacheSize() and returns the first sub-item equal to id, or
				// null if none matches.
				if(subItem.app.getCacheSize() == id)
					return subItem;
			}
		}

		return null;
	}

	public int getLevelRequirement() {
		return gameState.getRewardFor(this);
	}

	public abstract boolean hasCoins();
	public abstract boolean hasGems();

	/**
	 * True only while the level still holds the item back: not purchased, not skipped by an ad,
	 * and the player below the requirement.
	 */
	public boolean isUnlockable(GameState state) {
		if(!purchased && !skipped && state.getLevel() < getLevelRequirement())
			return true;

		return false;
	}

	public abstract boolean hasRemaining();

	public abstract void loadFromJson(JSONObject dataObj, int loadedVersionCode, int currentVersionCode);

	public void finishUnlock(App app, GameState state, AppView view, boolean coinPurchase) {
		if(coinPurchase)
			clearCoins();
		else
			clearGems();
		itemData.registerIfAbsent(this);
		app.saveStateThrottled();
	}

	public void onAdWatched(GameState state, AppView view) {
		skipped = true;
		itemData.registerIfAbsent(this);
	}

	public void onPurchased(App app, GameState state, AppView view) {
		purchased = true;
		itemData.registerIfAbsent(this);
		app.saveStateThrottled();
	}

	public abstract void refillCoins();

	public void resetSubItems() {
		if(subItems != null) {
			for(ItemManager subItem : subItems)
				subItem.reset();
		}
	}

	public abstract JSONObject toJson();
}
