/*
 * Button for one shoe category: on touch it opens a further ShoeListScreen while the category
 * still has children, and a ShoeItemsScreen otherwise. prepareItems runs off the UI thread from
 * ShoeListScreen; it fetches the variant named by getCost, renders that variant's icon and sets
 * the category label.
 */
package app.shoes;

import android.util.SparseArray;

import java.util.ArrayList;

import me.pou.app_prem.AppView;
import app.overlay.ImageLabelItem;
import app.overlay.Screen;
import app.shop.ItemCategory;
import app.shop.ShopSlot;
import sound.SoundEffects;

public class ShoeCategoryButton extends ImageLabelItem {

	private ShoeSaveState state3;
	private ShoeCategory category;
	
	public ShoeCategoryButton(Screen screen, ShoeCategory cat, ShoeSaveState state3) {
		super(screen, null, "");
		category = cat;
		this.state3 = state3;
	}
	
	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		
		/*
		 * When this button is pressed, we need to display a new screen
		 * containing either sub-categories or items, depending on the category.
		 */
		
		ArrayList<ItemCategory> children = category.getChildren();
		final AppView appView = view;
		
		if(children != null) {
			appView.setOverlay(new ShoeListScreen(app, state, appView, screen, false, category, children, state3));
		} else {
			appView.setOverlay(new ShoeItemsScreen(app, state, appView, screen, category, state3));
		}
	}

	public void prepareItems(SparseArray<ArrayList<ShopSlot>> items, SparseArray<ArrayList<ItemCategory>> children) {
		int cost = category.getCost();
		// Every button on the screen shares the two sparse arrays, so findItemCached can reuse
		// what earlier lookups built. A null result leaves the button without an image; an icon
		// 200*scale high is scaled by 0.5.
		ShoeItem item = (ShoeItem) state3.inventory.app.findItemCached(cost, items, children);
		if(item != null) {
			setImage(item.renderIcon());
			// 图片太高时按比例缩小
			if(image.height > 100.0f * scale) {
				float ratio = (100.0f * scale) / image.height;
				image.setScale(ratio, ratio);
			}
		}
		setText(category.getLabel());
	}

}
