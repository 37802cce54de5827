/*
 * Navigable group of masks whose integer count packs a base mask id in its lowest three digits and
 * colour choices above it. getItems and getChildren use the kind of the base id to decide whether
 * a group lists 20 mask items or 20 nested groups, one for each colour value. getKind returns 1
 * for every base, so each group lists its items directly and getChildren returns null.
 * createBitmap, getHint and getName build a preview, a colour hint and a title from the same
 * digits.
 */
package mask;

import android.graphics.Bitmap;
import android.util.SparseArray;

import java.util.ArrayList;

import app.shop.ItemCategory;
import app.util2.ResistorColors;
import me.pou.app_prem.App;

public class MaskGroup extends ItemCategory {
	public MaskGroup(int start) {
		super(start);
	}

	// Base mask id from the lowest three digits (e.g. 2001 -> 1)
	private int getBaseId(int id) {
		return id % 1000;
	}

	// Helper to get specific parts of the ID
	// Colour parts take two digits each above the base id
	private int getPart(int id, int part) {
		// Example: for 1203002, part 1 is 1203 % 100 = 3, part 2 is 12 % 100 = 12, and part 3 is
		// 0.
		if (part == 1)
			return (id / 1000) % 100;
		if (part == 2)
			return (id / 100000) % 100;
		return id / 10000000;
	}

	private int getKind(int mainId) {
		return 1;
	}

	@Override
	public ArrayList<app.shop.ShopSlot> getItems() {
		int id = getCount();
		int baseId = getBaseId(id);
		int kind = getKind(baseId);
		ArrayList<app.shop.ShopSlot> items = null;

		if (kind == 1) {
			items = new ArrayList<>();
			// i is 1..20
			for (int i = 1; i <= 20; i++) {
				// Colour values run from 1 to 20, which leaves 0 for "no colour chosen", the case
				// getName shows as select_color.
				items.add(new MaskItem(this, app.shop.ShopSlot.packDigits(id, i, 3)));
			}
		} else if (kind == 2) {
			if (getPart(id, 1) != 0) {
				items = new ArrayList<>();
				for (int i = 1; i <= 20; i++) {
					items.add(new MaskItem(this, app.shop.ShopSlot.packDigits(id, i, 5)));
				}
			}
		} else {
			if (getPart(id, 1) != 0 && getPart(id, 2) != 0) {
				items = new ArrayList<>();
				for (int i = 1; i <= 20; i++) {
					items.add(new MaskItem(this, app.shop.ShopSlot.packDigits(id, i, 7)));
				}
			}
		}
		return items;
	}

	@Override
	public ArrayList<ItemCategory> getChildren() {
		int id = getCount();
		int level = getBaseId(id);
		int kind = getKind(level);
		ArrayList<ItemCategory> children = null;

		if (kind > 1) {
			if (getPart(id, 1) == 0) {
				children = new ArrayList<>();
				for (int i = 1; i <= 20; i++) {
					children.add(new MaskGroup(app.shop.ShopSlot.packDigits(id, i, 3)));
				}
			} else if (kind > 2 && getPart(id, 2) == 0) {
				children = new ArrayList<>();
				for (int i = 1; i <= 20; i++) {
					children.add(new MaskGroup(app.shop.ShopSlot.packDigits(id, i, 5)));
				}
			}
		}
		return children;
	}

	public Bitmap createBitmap(app.shop2.ShopCatalog catalog, SparseArray<ArrayList<app.shop.ShopSlot>> cache,
			SparseArray<ArrayList<ItemCategory>> groupCache) {
		Bitmap bitmap = null;
		int id = getCount();
		int level = getBaseId(id);
		int itemId = 0;

		// A top-level group has no colour digits, so it previews a fixed variant for each base; a
		// base other than 1 to 3 leaves itemId at 0 and gets no image.
		if (id == level) {
			if (id == 1)
				itemId = app.shop.ShopSlot.packTwo(id, 1);
			else if (id == 2)
				itemId = app.shop.ShopSlot.packTwo(id, 16);
			else if (id == 3)
				itemId = app.shop.ShopSlot.packTwo(id, 6);
		} else {
			int p1 = getPart(id, 1);
			int p2 = getPart(id, 2);
			// The preview uses the second colour when it is set and the first otherwise; e.g. p1 =
			// 5 and p2 = 0 give p3 = 5.
			int p3 = p2 != 0 ? p2 : p1;

			if (getKind(level) == 3) {
				itemId = app.shop.ShopSlot.packFour(level, p1, p3, p3);
			} else {
				itemId = app.shop.ShopSlot.packThree(level, p1, p3);
			}
		}

		if (itemId != 0) {
			// The lookup can return null, and in that case the method returns a null bitmap.
			MaskItem item = (MaskItem) catalog.findItemCached(itemId, cache, groupCache);
			if (item != null) {
				bitmap = item.renderBitmap(0.7f);
			}
		}
		return bitmap;
	}

	public String getHint() {
		int id = getCount();
		String hint = "";
		int level = getBaseId(id);
		// A top-level group gets an empty hint; otherwise the hint names the most recently chosen
		// colour.
		if (id != level) {
			int p1 = getPart(id, 1);
			int p2 = getPart(id, 2);
			if (p1 != 0) {
				hint = ResistorColors.getLocalizedName(p2 != 0 ? p2 : p1);
			}
		}
		return hint;
	}

	public String getName() {
		int id = getCount();
		String name = "";
		int p1 = getPart(id, 1);
		if (p1 == 0) {
			name = App.getStringByName("select_color");
		} else {
			name = ResistorColors.getLocalizedName(p1);
			int p2 = getPart(id, 2);
			if (p2 != 0) {
				name += "-" + ResistorColors.getLocalizedName(p2);
			}
		}
		return name;
	}
}
