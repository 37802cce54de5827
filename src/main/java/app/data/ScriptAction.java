/*
 * Applies one scripted change to the game state: kind picks the effect, group and index pick the
 * target, and count gives the amount or new value. canApply checks the same target and count rules
 * without changing anything, and apply does not call it, so a caller that wants validation runs
 * canApply first. apply skips missing targets silently and touches the UI only when a view is
 * passed.
 */
package app.data;

import app.shop.ItemManager;
import app.shop.PurchasableItem;
import app.shop.ShopItem;
import app.shop2.ShopItemList;
import app.state.GameState;

import game.GameSave;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

public class ScriptAction
{
	public int slot;
	public int kind;
	public int group;
	public int index;
	public int count;
	public int flag;
	public int extra;

	public ScriptAction(int slot, int kind, int group, int index, int count, int flag, int extra)
	{
		this.slot = slot;
		this.kind = kind;
		this.group = group;
		this.index = index;
		this.count = count;
		this.flag = flag;
		this.extra = extra;
	}

	public void apply(App application, GameState state, AppView view)
	{
		// Kinds that return inside the switch (41, 31, 32, 43 and unknown kinds) skip the coin
		// label refresh at the end; 33, 42, 44 and 22 reach it unless they return early on a bad
		// count or a missing game.
		switch (kind)
		{
			case 41:
				// A count of 0 or less does nothing, not even a label update.
				if (count > 0)
				{
					state.setLevel(count);
					state.refreshItems();

					if (view != null)
					{
						view.updatePouLabel();
					}
				}
				return;
			case 33:
				if (count <= 0)
				{
					return;
				}
				state.coins.boostF.add(count);
				break;
			case 31:
			case 32:
				// A group that resolves to a shop list is handled there alone, even when the id is
				// not in it; only a group with no list falls through to the module lookup. With
				// count 3 the item is granted three times, and a count of 0 or less grants
				// nothing.
				ShopItemList itemList = state.getItem(group);

				if (itemList != null)
				{
					ShopItem product = itemList.findById(index);

					if (product != null)
					{
						for (int i = 0; i < count; i++)
						{
							product.grant(application, state, view, false);
						}
					}

					return;
				}

				ItemManager itemManager = state.getModule(group);

				if (itemManager != null)
				{
					PurchasableItem purchasableItem = itemManager.getOrCreateById(index);

					if (purchasableItem != null)
					{
						for (int i = 0; i < count; i++)
						{
							purchasableItem.finishUnlock(application, state, view, false);
						}
					}
				}
				return;
			case 42:
				// The cast assumes games only holds GameSave entries.
				GameSave gameSave = (GameSave)state.games.findById(index);

				if (gameSave != null)
				{
					gameSave.highScore.setValue(count);
				}
				else
				{
					return;
				}

				// Achievements are rechecked only after a high score was written; an unknown game
				// id has already returned.
				state.achievementBoard.unlockAvailable(null);
				break;
			case 43:
				GameSave gameSave2 = (GameSave)state.games.findById(index);

				if (gameSave2 != null)
				{
					gameSave2.highScore.setValue(0);
				}
				return;
			case 44:
				int v = index;

				// Indexes 1 to 8 pick one statistic to overwrite with count; any other index
				// changes nothing but still triggers the achievement check below.
				switch (v)
				{
					case 1:
						state.statsBoard.foodEaten.setValue(count);
						break;
					case 2:
						state.statsBoard.washes.setValue(count);
						break;
					case 3:
						state.statsBoard.showers.setValue(count);
						break;
					case 4:
						state.statsBoard.healthRefills.setValue(count);
						break;
					case 5:
						state.statsBoard.energyRefills.setValue(count);
						break;
					case 6:
						state.statsBoard.fullSleeps.setValue(count);
						break;
					case 7:
						state.statsBoard.witheredCures.setValue(count);
						break;
					case 8:
						state.statsBoard.witheredFoodCures.setValue(count);
						break;
					default:
						break;
				}

				state.achievementBoard.unlockAvailable(null);
				break;
			case 22:
				GameSave gameSave3 = (GameSave)state.games.findById(index);

				if (gameSave3 == null)
				{
					return;
				}

				// A win adds one to the win count and credits count both to the combo total and to
				// coins.boostF, so count 5 raises each of them by 5.
				gameSave3.winCount.increment();
				gameSave3.comboCount.add(count);
				state.coins.boostF.add(count);
				break;
			default:
				return;
		}

		if (view != null)
		{
			view.updateCoinLabel();
		}
	}

	/**
	 * Unlike apply, kind 42 rejects a negative count here. For 31/32 the module case checks
	 * findItem rather than getOrCreateById.
	 */
	public boolean canApply(GameState state)
	{
		switch (kind)
		{
			case 41:
				return count > 0;
			case 33:
				return count > 0;
			case 31:
			case 32:
				ShopItemList itemList = state.getItem(group);

				if (itemList != null && itemList.findById(index) != null)
				{
					return true;
				}

				ItemManager itemManager = state.getModule(group);

				// The id may sit in the shop list or in the module; either one is enough.
				if (itemManager != null && itemManager.app.findItem(index) != null)
				{
					return true;
				}

				return false;
			case 42:
				// Rejects an unknown game id or a negative count; a count of 0 passes.
				return !(state.games.findById(index) == null || count < 0);
			case 43:
				return (state.games.findById(index) != null);
			case 44:
				if (count < 0)
				{
					return false;
				}

				switch (index)
				{
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
						return true;
					default:
						return false;
				}
			case 22:
				return state.games.findById(index) != null;
			default:
				return false;
		}
	}
}
