/*
 * Lists the 20 colour items of one leaf style as WigItemButtons. Each item is paired with the
 * player's saved entry through getOrCreate. The same entries are placed in context.items so the
 * chooser dialog works on the same list. The rows load their bitmaps on a background thread after
 * the list is returned.
 */
package app.wig;

import java.util.ArrayList;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ShopSlot;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

public class WigStyleScreen extends Screen {
	private WigStyle style;
	private WigContext context;

	public WigStyleScreen(App app, GameState state, AppView view, Popup parent, WigStyle style, WigContext context) {
		super(app, state, view, parent, true, style.getLabel());
		this.style = style;
		this.context = context;
	}

	@Override
	public void show() {
		// When the screen is shown again while already visible, each row's status is refreshed, so
		// the owned and lock states reflect any purchases made in a dialog.
		if (visible) {
			for (Widget wb : widgets) {
				((WigItemButton)wb).updateStatus();
			}
		}

		super.show();
	}

	@Override
	public ArrayList<Widget> createItems() {
		final ArrayList<Widget> list = new ArrayList<>();

		// The list is replaced, not appended to, so it always matches this screen's rows.
		context.items = new ArrayList<>();

		for (ShopSlot wig : style.getItems()) {
			WigItemRef wig1 = (WigItemRef)context.state.getOrCreate(wig);
			context.items.add(wig1);
			list.add(new WigItemButton(this, wig1, context));
		}

		new Thread() {
			public void run() {
				for (Widget wb : list) {
					((WigItemButton)wb).load();
				}
			}
		}.start();

		return list;
	}
}
