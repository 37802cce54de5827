/*
 * Button for one PillowSet in a set list. It starts with no image and no text. preloadPreview, run
 * from a worker thread, fetches the set's preview pillow and fills both in, and a touch opens the
 * next level down.
 */
package app.pillow;

import android.util.SparseArray;

import java.util.ArrayList;

import app.overlay.ImageLabelItem;
import app.overlay.Screen;
import app.shop.ItemCategory;
import app.shop.ShopSlot;

import sound.SoundEffects;

public class PillowSetButton extends ImageLabelItem {

	private PillowSet pillowSet;
	private PillowState state;

	public PillowSetButton(Screen screen, PillowSet pillowSet, PillowState state) {
		super(screen, null, "");

		this.pillowSet = pillowSet;
		this.state = state;
	}

	public void preloadPreview(SparseArray<ArrayList<ShopSlot>> cache1, SparseArray<ArrayList<ItemCategory>> cache2) {
		int code = pillowSet.getPreviewCode();
		// Looks up the pillow by code in the catalog, using the two caches shared by all buttons
		// of the screen.
		Pillow pillow = (Pillow)state.collection.app.findItemCached(code, cache1, cache2);
		if (pillow != null) {
			setImage(pillow.getPreview(true));
			// Caps the image at 100 scaled units tall: a 150-unit image at scale 1 gets a factor
			// of 100/150 ≈ 0.67.
			if (image.height > 100 * scale) {
				float f = (100 * scale) / image.height;
				image.setScale(f, f);
			}
		}
		setText(pillowSet.getName());
	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		ArrayList<ItemCategory> pillows = pillowSet.getChildren();
		// Sets with children open another set list; leaf sets, whose getChildren is null, open the
		// pillow list.
		if (pillows != null) {
			view.setOverlay(new PillowSetListScreen(app, super.state, view, screen, pillowSet, pillows, state));
		} else {
			view.setOverlay(new PillowListScreen(app, super.state, view, screen, pillowSet, state));
		}
	}
}
