/*
 * Lists beard choices for a character. There is a remove button when a beard is selected, one
 * preview per owned beard, and a slot button only inside a RoomView. The list is returned before
 * the preview bitmaps load, and a separate thread then fits each preview.
 */
package evlevo;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import me.pou.app_prem.room.RoomView;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.PurchasableItem;
import app.state.GameState;
import calratia.RemoveBeardButton;
import physics.Character;

public class EvlevoScreen extends Screen {

	private Character player;
	
	public EvlevoScreen(App app, GameState state, AppView view, Popup parent, Character player) {
		super(app, state, view, parent, true, app.getString(R.string.evlevo));
		this.player = player;
	}
	
	@Override
	public ArrayList<Widget> createItems() {
		ArrayList<Widget> items = new ArrayList<Widget>();
		
		if(state.beards.selected != null) {
			// This resolves to calratia.RemoveBeardButton, because the single-type import shadows
			// this package's class of the same name.
			items.add(new RemoveBeardButton(this, player));
		}
		
		for(PurchasableItem bead : state.beards.getOwnedItems()) {
			items.add(new BeardPreview(this, bead, player));
		}
		
		if(view instanceof RoomView) {
			items.add(new EvlevoSlot(this, player));
		}
		
		// The thread walks the same list that is returned at once, so previews can draw with an
		// empty sprite until fitToView finishes for them.
		new Thread() {
			@Override
			public void run() {
				for(int i = 0, l = items.size(); i < l; i++) {
					Widget widget = items.get(i);
					if(widget instanceof BeardPreview) ((BeardPreview) widget).fitToView();
				}
			}
		}.start();
		
		return items;
	}

}
