/*
 * Grid button for one MaskGroup. A tap opens either a nested group screen or the group's item
 * list, and updateImage fills in the button's preview image and colour hint.
 */
package mask;

import android.util.SparseArray;

import java.util.ArrayList;

import app.overlay.ImageLabelItem;
import app.overlay.Screen;
import app.shop.ItemCategory;
import app.shop.ShopSlot;
import sound.SoundEffects;
import graphics.Sprite;

public class MaskGroupButton extends ImageLabelItem {
	private MaskGroup maskGroup;
	private MaskSession parentScreen;

	public MaskGroupButton(Screen parentScreen, MaskGroup maskGroup, MaskSession parentGroupItem) {
		super(parentScreen, null, "");
		this.maskGroup = maskGroup;
		this.parentScreen = parentGroupItem;
	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		ArrayList<ItemCategory> groups = maskGroup.getChildren();
		if (groups != null) {
			// Nested screens pass false for showRemove, so only the root screen offers the remove
			// button.
			view.setOverlay(new MaskGroupScreen(app, state, view, screen, false, maskGroup, groups, parentScreen));
		} else {
			view.setOverlay(new MaskItemsScreen(app, state, view, screen, maskGroup, parentScreen));
		}
	}

	public void updateImage(SparseArray<ArrayList<ShopSlot>> cache,
			SparseArray<ArrayList<ItemCategory>> catGroups) {
		setImage(maskGroup.createBitmap(parentScreen.state.app, cache, catGroups));
		Sprite sprite = image;
		// Shrink images taller than 100 units
		if (sprite.height > 100 * scale) {
			// Width and height use the same factor, so the image keeps its shape; e.g. a height of
			// 150 * scale gives 100/150, about 0.67.
			sprite.setScale((100 * scale) / sprite.height, (100 * scale) / sprite.height);
		}
		setText(maskGroup.getHint());
	}
}
