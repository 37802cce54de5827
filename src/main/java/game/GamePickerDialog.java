/*
 * Builds the game picker: one button per game slot, most recently opened first, optionally limited
 * to a set of game ids. On first launch board games are left out. Icons and titles are bound on a
 * thread started after the buttons are made, so the list is returned before binding finishes.
 */
package game;

import android.util.SparseArray;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ShopSlot;
import app.state.GameState;

import java.util.ArrayList;
import java.util.Collections;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

public class GamePickerDialog extends Screen
{
	private ArrayList<Integer> filter;

	public GamePickerDialog(App application, GameState state, AppView appView, Popup parent, ArrayList<Integer> filter)
	{
		super(application, state, appView, parent, true, application.getString(R.string.select_game));
		this.filter = filter;
	}

	@Override
	protected ArrayList<Widget> createItems()
	{
		final ArrayList<Widget> widgets = new ArrayList<Widget>();
		ArrayList<ShopSlot> slots = state.games.app.getItemList();

		if (App.firstLaunch)
		{
			// Walks backwards so removing an entry does not shift the ones still to be checked.
			for (int i = slots.size(); --i >= 0;)
			{
				if (((GameType)slots.get(i)).isBoardGame())
				{
					slots.remove(i);
				}
			}
		}

		SparseArray<GameSave> items = new SparseArray<GameSave>();
		ArrayList<Integer> itemKeys = new ArrayList<Integer>();

		for (int key = 0, size = slots.size(); key < size; key++)
		{
			GameType type = (GameType)slots.get(key);
			GameSave save = (GameSave)state.games.getOrCreate(type);
			// Sort key packs priority, last-opened order and list position; the last two digits hold the game id
			itemKeys.add((type.isLocked() && save.pouPoints.getValue() == 0 ? 10000000 : 0) + save.pouIndex * 10000 + (size - key) * 100 + type.getProgress());
			items.put(type.getProgress(), save);
		}

		// Example: with 30 slots, slot 0 with progress 1 and pouIndex 3 gets 30000 + 3000 + 1 =
		// 33001. After the descending sort a higher pouIndex comes first, then an earlier list
		// position, and key % 100 gives back 1 to find the save. This needs progress below 100 and
		// one slot per progress value.
		Collections.sort(itemKeys);
		Collections.reverse(itemKeys);

		for (Integer itemKey : itemKeys)
		{
			GameSave save = items.get(itemKey % 100);

			// A null filter shows every game; otherwise only saves whose id is listed get a
			// button.
			if (filter == null || filter.contains(save.getId()))
			{
				widgets.add(new GameButton(this, save));
			}
		}

		new Thread()
		{
			@Override
			public void run()
			{
				for (Widget widget : widgets)
				{
					((GameButton)widget).bindGame();
				}
			}
		}
		.start();

		return widgets;
	}
}
