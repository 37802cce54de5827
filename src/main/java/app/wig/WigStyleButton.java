/*
 * A button for one wig style. Touching it either goes one level deeper in the ponytail tree or
 * opens the style's item screen. Its picture and name are filled in later by loadWigs, which
 * WigListScreen calls from a background thread.
 */
package app.wig;

import android.util.SparseArray;

import java.util.ArrayList;

import app.overlay.ImageLabelItem;
import app.overlay.Screen;
import app.shop.ItemCategory;
import app.shop.ShopSlot;
import sound.SoundEffects;

public class WigStyleButton extends ImageLabelItem {
	private WigStyle style;
	private WigContext context;

	public WigStyleButton(Screen screen, WigStyle style, WigContext context) {
		super(screen, null, "");
		this.style = style;
		this.context = context;
	}

	@Override
	public void onTouch(float rx, float ry) {
		app.soundController.playSound(SoundEffects.clickSound);

		// A non-null child list means this is a ponytail node that still has colours to pick, so
		// another list screen opens.
		ArrayList<ItemCategory> children = style.getChildren();

		if (children != null) {
			view.setOverlay(new WigListScreen(app, state, view, screen, false, style, children, context));
		}
		else {
			view.setOverlay(new WigStyleScreen(app, state, view, screen, style, context));
		}
	}

	public void loadWigs(SparseArray<ArrayList<ShopSlot>> itemLists, SparseArray<ArrayList<ItemCategory>> categoryLists) {
		setImage(style.getPreview(context.state.app, itemLists, categoryLists));

		// Tall previews are shrunk to 100 * scale high while keeping their aspect ratio. For
		// example, a 200-high image at scale 1 gets a factor of 0.5.
		if (image.height > 100 * scale) {
			float d = 100 * scale / image.height;
			image.setScale(d, d);
		}

		setText(style.getStyleName());
	}
}
