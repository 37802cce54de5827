/*
 * Builds the mustache chooser: an optional remove tile, one tile per available mustache and, in
 * the room view, a button to the outfit shop. The widget list is returned at once while a separate
 * thread loads each mustache tile's preview bitmap.
 */
package app.mustache;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import me.pou.app_prem.room.RoomView;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ShopItem;
import app.state.GameState;

import physics.Character;

import wardrobe.Outfit;

public class MustacheMenu extends Screen {
	private Character player;
	
	public MustacheMenu(App app, GameState state, AppView view, Popup parent, Character player) {
		super(app, state, view, parent, true, app.getString(R.string.mustaches));
		this.player = player;
	}

	@Override
	public ArrayList<Widget> createItems() {
		final ArrayList<Widget> widgets = new ArrayList<>();
		// The remove tile appears only while a mustache is worn.
		if (state.mustaches.current != null) {
			widgets.add(new NoMustacheItem(this, player));
		}
		ArrayList<ShopItem> items = state.mustaches.getAvailable();
		for (int i = 0, n = items.size(); i < n; ++i) {
			// Every available shop entry is cast to Outfit.
			widgets.add(new MustacheItem(this, (Outfit)items.get(i), player));
		}
		if (view instanceof RoomView) {
			widgets.add(new RoomMustacheButton(this, player));
		}
		// previews are prepared on a background thread
		new Thread() {
			@Override
			public void run() {
				for (int i = 0, n = widgets.size(); i < n; ++i) {
					Widget w = widgets.get(i);
					if (w instanceof MustacheItem) {
						((MustacheItem)w).refreshPreview();
					}
				}
			}
		}.start();
		return widgets;
	}
}
