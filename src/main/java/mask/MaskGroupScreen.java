/*
 * Screen that lists mask groups as buttons: either the top level, when there is no parent group,
 * or one group's children, optionally led by a remove button. Button images are rendered on a
 * background thread after the list is returned, so the buttons first appear without images.
 */
package mask;

import android.util.SparseArray;

import java.util.ArrayList;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ItemCategory;
import app.shop.ShopSlot;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

public class MaskGroupScreen extends Screen {
	private MaskGroup parentGroup;
	private ArrayList<ItemCategory> subGroups;
	private boolean showRemove;
	private MaskSession maskGroup;

	public MaskGroupScreen(App a, GameState state, AppView view, Popup parentPopup, boolean showRemove,
			MaskGroup parentGroup, ArrayList<ItemCategory> subGroups, MaskSession maskGroup) {
		super(a, state, view, parentPopup, true,
				parentGroup == null ? App.getStringByName("masks") : parentGroup.getName());
		this.showRemove = showRemove;
		this.parentGroup = parentGroup;
		this.subGroups = subGroups;
		this.maskGroup = maskGroup;
	}

	@Override
	public ArrayList<Widget> createItems() {
		final ArrayList<Widget> widgets = new ArrayList<>();
		// The remove button appears only when this screen allows it and a mask is currently
		// selected.
		if (showRemove) {
			if (maskGroup.state.selected != null) {
				widgets.add(new RemoveMaskButton(this, maskGroup));
			}
		}
		ArrayList<ItemCategory> groupsList;
		if (parentGroup == null) {
			groupsList = maskGroup.state.app.getSubCategories();
		} else {
			// A child list passed in is reused instead of calling getChildren again.
			groupsList = subGroups != null ? subGroups : parentGroup.getChildren();
		}
		for (ItemCategory childGroup : groupsList) {
			// Every entry must be a MaskGroup, or this cast fails.
			widgets.add(new MaskGroupButton(this, (MaskGroup) childGroup, maskGroup));
		}
		new Thread() {
			@Override
			public void run() {
				// All buttons on this screen share both caches, so a repeated item lookup reuses
				// an earlier result.
				SparseArray<ArrayList<ShopSlot>> cache = new SparseArray<>();
				SparseArray<ArrayList<ItemCategory>> groupCache = new SparseArray<>();
				for (Widget widget : widgets) {
					if (widget instanceof MaskGroupButton) {
						((MaskGroupButton) widget).updateImage(cache, groupCache);
					}
				}
			}
		}.start();
		return widgets;
	}
}
