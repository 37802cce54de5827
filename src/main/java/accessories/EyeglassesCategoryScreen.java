/*
 * Screen listing the items of one eyeglasses category as AccessoryEntry rows. createItems rebuilds
 * data.items from the category's items, fetching or creating each record through the accessory
 * manager. It then loads row labels on a separate thread, so the list is returned before the
 * labels are ready. When shown again while already visible, each row refreshes its value text
 * before the base show runs.
 */
package accessories;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import app.state.GameState;

public class EyeglassesCategoryScreen extends Screen 
{
	private EyeglassesCategory category;
	private AccessoryState data;
	
	public EyeglassesCategoryScreen(App app, GameState state, AppView view, Popup prev, EyeglassesCategory category, AccessoryState data) 
	{
		super(app, state, view, prev, true, category.getName());
		
		this.category = category;
		this.data = data;
	}
	
	@Override
	public void show() {
		if (visible) {
			for (Widget widget : widgets) {
				AccessoryEntry entry = (AccessoryEntry) widget;
				entry.updateValueText();
			}
		}
		
		super.show();
	}

	@Override
	public ArrayList<Widget> createItems() 
	{
		final ArrayList<Widget> list = new ArrayList<Widget>();
		data.items = new ArrayList<PurchasableItem>();
		
		// category.getItems must be non-null; in EyeglassesCategory that holds only for group 31.
		for (ShopSlot slot : category.getItems()) {
			PurchasableItem item = data.accessories.getOrCreate(slot);
			data.items.add(item);
			list.add(new AccessoryEntry(this, (EyeglassesItemView) item, data));
		}
		
		new Thread() {
			@Override
			public void run() {
				for (Widget widget : list) {
					AccessoryEntry entry = (AccessoryEntry) widget;
					entry.loadLabels();
				}
			}
		}.start();
		
		return list;
	}
}
