/*
 * Lists the player's owned necklaces as selectable slots. A remove slot is added when a necklace
 * is selected, and a shop slot in the room view. The slots are returned at once without images. A
 * background thread then renders a neutral copy of the character and passes the picture to every
 * item slot through drawPreview.
 */
package customize;

import android.graphics.Bitmap;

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

import bodycolor.BodyColorItem;

import app.eyes.EyeColorOption;

import daltavan.DaltavanSelection;

import physics.Character;

public class DaltavanMenu extends Screen {
	private Character pou;

	public DaltavanMenu(App app, GameState state, AppView view, Popup parent, Character pou) {
		super(app, state, view, parent, true, app.getString(R.string.daltavan));
		this.pou = pou;
	}

	@Override
	public ArrayList<Widget> createItems() {
		final ArrayList<Widget> widgets = new ArrayList<Widget>();

		if(state.necklaces.selected != null)
			widgets.add(new RemoveItemSlot(this, pou));

		ArrayList<PurchasableItem> items = state.necklaces.getOwnedItems();
		// Every owned item is cast to DaltavanSelection, so the collection must hold only that
		// type.
		for(PurchasableItem item : items)
			widgets.add(new ItemSlot(this, (DaltavanSelection) item, pou));

		if(view instanceof RoomView)
			widgets.add(new BuyItemSlot(this, pou));

		// render a neutral preview pou in the background and hand it to the item slots
		new Thread() {
			@Override
			public void run() {
				// Fixing size, mood and light on the copy gives every preview the same neutral
				// look, whatever the live pet's condition.
				GameState previewState = state.copy();
				previewState.size = 1;
				previewState.obesity = 0;
				previewState.wellbeing = 80;
				previewState.hungry = false;
				previewState.sleeping = false;
				previewState.tired = false;
				previewState.lowHealth = false;
				previewState.dirty = false;
				previewState.light = true;

				Character c = new Character(app, previewState);
				c.release();
				// Body style and eye colour are entry 1 of each collection.
				c.setBodyStyle((BodyColorItem) previewState.bodyColors.getOrCreateById(1));
				c.limbs.setEyeColor((EyeColorOption) previewState.eyeColors.getOrCreateById(1));
				c.setScale(0.5f);

				Bitmap preview = c.captureForeground();

				// The list is fully built before start(), so the thread sees every slot.
				for(Widget slot : widgets) {
					if(slot instanceof ItemSlot)
						((ItemSlot) slot).drawPreview(preview, 0.5f);
				}
			}
		}.start();

		return widgets;
	}
}
