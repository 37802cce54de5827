/*
 * Node in a three-level pillow tree, keyed by codes that use Pillow's packing. The root 100 has
 * component 1 at zero and lists sets 101 to 120. A set with only component 1 lists 20 sets, adding
 * 1000 each time. A set with both components lists 20 pillows, adding 100000 each time.
 */
package app.pillow;

import java.util.ArrayList;

import app.shop.ItemCategory;
import app.shop.ShopSlot;

import me.pou.app_prem.App;
import me.pou.app_prem.R;

import app.util2.ResistorColors;

public class PillowSet extends ItemCategory {

	public PillowSet(int code) {
		super(code);
	}

	/**
	 * Example: 105 gives 1105, 2105 up to 20105. 3105 has both components set and returns null,
	 * which PillowSetButton treats as a leaf.
	 */
	@Override
	public ArrayList<ItemCategory> getChildren() {
		ArrayList<ItemCategory> children = null;
		int count = getCount();
		if (getComponent(count, 1) == 0) {
			children = new ArrayList<>();
			for (int i = 1; i <= 20; i++) {
				count += 1;
				children.add(new PillowSet(count));
			}
		} else if (getComponent(count, 2) == 0) {
			children = new ArrayList<>();
			for (int i = 1; i <= 20; i++) {
				count += 1000;
				children.add(new PillowSet(count));
			}
		}
		return children;
	}

	/**
	 * The root shows the "pillows" string, a set with only component 1 shows its colour name, and
	 * a leaf set shows both colours joined by "-".
	 */
	public String getTitle() {
		int count = getCount();
		int component1 = getComponent(count, 1);
		int component2 = getComponent(count, 2);

		if (component1 == 0) {
			return App.getStringRes(R.string.pillows);
		}

		if (component1 == 0 || component2 == 0) {
			return getName();
		}

		return App.getStringByName(ResistorColors.getColorKey(component1))+"-"+App.getStringByName(ResistorColors.getColorKey(component2));
	}

	// Code of the pillow whose picture stands for this set
	public int getPreviewCode() {
		// The root gives 1218106 and set 105 gives 505105. Set 3105 gives 503105: component 2,
		// when set, goes in the middle field and component 1 goes at both ends.
		int count = getCount();
		int basePrice = getBasePrice(count);
		if (count == 100) {
			return Pillow.encodeCode(basePrice,6,18,12);
		}

		int component1 = getComponent(count, 1);
		int component2 = getComponent(count, 2);
		int component3 = component1;
		if (component2 != 0) {
			component3 = component2;
		}
		return Pillow.encodeCode(basePrice, component1, component3, component1);
	}

	private int getBasePrice(int code) {
		return 100;
	}

	// A code is component3 * 100000 + component2 * 1000 + 100 + component1
	private int getComponent(int code, int component) {
		if (component == 1) {
			return (code%1000) - 100;
		}

		if (component == 2) {
			return (code%100000)/1000;
		}

		return code/100000;
	}

	/**
	 * Colour name of component 2 when it is set, otherwise of component 1; the root gives "".
	 */
	public String getName() {
		int count = getCount();
		int component1 = getComponent(count, 1);
		int component2 = getComponent(count, 2);

		if (component1 == 0) {
			return "";
		}

		return App.getStringByName(ResistorColors.getColorKey(component2==0 ? component1 : component2));
	}

	@Override
	public ArrayList<ShopSlot> getItems() {
		ArrayList<ShopSlot> list = null;
		int count = getCount();
		// Only leaf sets, with component 3 still zero, yield items: set 3105 gives pillows 103105
		// up to 2003105.
		if (getComponent(count, 1) != 0 && getComponent(count, 2) != 0 && getComponent(count, 3) == 0) {
			list = new ArrayList<>();
			for (int i = 1; i <= 20; i++) {
				list.add(new Pillow(this, count + i*100000));
			}
		}
		return list;
	}

}
