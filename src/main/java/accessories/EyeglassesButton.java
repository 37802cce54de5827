/*
 * A 440×110 labelled button for one eyeglasses category. Touching it opens a list screen of the
 * category's child groups when getChildren returns any, or the single-category item screen when it
 * returns null, passing the shared AccessoryState to either. The constructor gives no picture;
 * refresh supplies one by looking up an item by the category's full id in the given caches.
 */
package accessories;

import android.util.SparseArray;

import java.util.ArrayList;

import me.pou.app_prem.AppView;

import app.overlay.Screen;
import app.overlay.TextImageItem;
import app.shop.ItemCategory;
import app.shop.ShopSlot;

import sound.SoundEffects;

public class EyeglassesButton extends TextImageItem
{
	private EyeglassesCategory category;
	private AccessoryState data;

	public EyeglassesButton(Screen screen, EyeglassesCategory category, AccessoryState data) 
	{
		super(screen, 440, 110, category.getName(), null, true);
		
		this.category = category;
		this.data = data;
	}

	@Override
	public void onTouch(float x, float y) 
	{
		app.soundController.playSound(SoundEffects.clickSound);
		ArrayList<ItemCategory> list = category.getChildren();
		AppView view = this.view;
		
		if (list != null) {
			view.setOverlay(new AccessoryListScreen(app, state, view, screen, false, category, list, data));
		}
		else {
			view.setOverlay(new EyeglassesCategoryScreen(app, state, view, screen, category, data));
		}
	}
	
	public void refresh(SparseArray<ArrayList<ShopSlot>> catItems, SparseArray<ArrayList<ItemCategory>> subCats) {
		EyeglassesItem item = (EyeglassesItem) data.accessories.app.findItemCached(category.getFullId(), catItems, subCats);
		
		if (item != null) {
			setImage(item.getBitmap());
			
			// Scales the image down to fit 105 units of height. Example: at scale 1 an image 140
			// high gets factor 105/140 = 0.75. Shorter images keep their scale.
			if (image.height > 105 * scale) {
				float scale = 105 * this.scale / image.height;
				image.setScale(scale, scale);
			}
		}
	}
}
