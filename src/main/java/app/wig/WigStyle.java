/*
 * Describes a wig style node in a tree of choices. The ten base styles are leaves, except ponytail
 * (100), which branches first on a part-1 colour and then on a part-2 colour. Each node can list
 * its child nodes or its 20 colour items. It can also build a preview image, a button name and a
 * title from the colour parts packed into its id.
 */
package app.wig;

import android.graphics.Bitmap;
import android.util.SparseArray;

import java.util.ArrayList;

import app.shop.ItemCategory;
import app.shop.ShopSlot;
import app.shop2.ShopCatalog;
import app.util2.AppUtils;
import app.util2.ResistorColors;
import me.pou.app_prem.App;

public class WigStyle extends ItemCategory {

	public WigStyle(int id) {
		super(id);
	}

	private int getBaseId(int id) {
		return id % 1000;
	}

	// ids pack the base style in the last three digits and the colour parts above it
	private int getPart(int id, int part) {
		if (part == 1) return (id / 1000) % 100;
		else if (part == 2) return (id / 100000) % 100;
		else return id / 10000000;
	}

	@Override
	public ArrayList<ShopSlot> getItems() {
		int id = getCount();
		int baseId = getBaseId(id);

		if (baseId != 100) {
			ArrayList<ShopSlot> items = new ArrayList<>();

			// A normal style has 20 colour items, one for each value of i from 1 to 20, each
			// packed into the id by ShopSlot.packDigits.
			for (int i = 1; i <= 20; i++) {
				items.add(new WigItem(this, ShopSlot.packDigits(id, i, 3)));
			}

			return items;
		}
		else {
			int part1 = getPart(id, 1);
			int part2 = getPart(id, 2);

			// A ponytail has items only once parts 1 and 2 are both set and part 3 is still empty.
			// Any other ponytail id returns null.
			if (part1 == 0 || part2 == 0 || getPart(id, 3) != 0) return null;

			ArrayList<ShopSlot> items = new ArrayList<>();

			for (int i = 1; i <= 20; i++) {
				items.add(new WigItem(this, ShopSlot.packDigits(id, i, 7)));
			}

			return items;
		}
	}

	@Override
	public ArrayList<ItemCategory> getChildren() {
		int id = getCount();
		int baseId = getBaseId(id);

		// Only ponytails have children. Other styles return null, which makes WigStyleButton open
		// the item screen directly.
		if (baseId != 100) return null;

		// With part 1 unset, the 20 children differ at digit position 3. With only part 1 set,
		// they differ at position 5. With both set, the node is a leaf and returns null.
		if (getPart(id, 1) == 0) {
			ArrayList<ItemCategory> children = new ArrayList<>();

			for (int i = 1; i <= 20; i++) {
				children.add(new WigStyle(ShopSlot.packDigits(id, i, 3)));
			}

			return children;
		}
		else if (getPart(id, 2) == 0) {
			ArrayList<ItemCategory> children = new ArrayList<>();

			for (int i = 1; i <= 20; i++) {
				children.add(new WigStyle(ShopSlot.packDigits(id, i, 5)));
			}

			return children;
		}
		else {
			return null;
		}
	}

	public Bitmap getPreview(ShopCatalog catalog, SparseArray<ArrayList<ShopSlot>> itemLists, SparseArray<ArrayList<ItemCategory>> categoryLists) {
		int id = getCount();
		int baseId = getBaseId(id);
		Bitmap preview;

		// A top-level style uses its own asset. Any deeper style is shown through a representative
		// finished wig.
		if (id == baseId) {
			preview = AppUtils.loadAssetBitmap("wigs/c" + baseId + ".png");
		}
		else {
			int part1 = getPart(id, 1);
			int part2 = getPart(id, 2);

			if (part2 == 0) part2 = part1;

			// A missing part 2 is filled in from part 1, and part 3 always takes part 1. For
			// example, id 3100 gives realId 30303100.
			int realId = part1 * 10000000 + part2 * 100000 + part1 * 1000 + baseId;

			WigItem wig = (WigItem)catalog.findItemCached(realId, itemLists, categoryLists);

			if (wig != null) preview = wig.getPreviewBitmap(true);
			else preview = null;
		}

		return preview;
	}

	public String getStyleName() {
			 // An exact base id returns its style name.
			 switch (getCount()) {
			 	 case 10: return "Punk";
			 	 case 20: return "Zoufy";
			 	 case 30: return "Ooga";
				 case 40: return "Bieber";
				 case 50:
					return "Pretty";
				 case 60:
					return "Wavy";
				 case 70:
					return "Afro";
				 case 80:
					return "Mohawk";
				 case 90:
					return "Sasuke";
				 case 100:
					return "Ponytail";
			 }

		int id = getCount();

		int part1 = getPart(id, 1);
		int part2 = getPart(id, 2);

		// Otherwise the name is the colour of part 2 if it is set, or of part 1. An id with part 1
		// unset that is not one of the listed base ids returns an empty name.
		if (part1 == 0) return "";

		return App.getStringByName(ResistorColors.getColorKey(part2 != 0 ? part2 : part1));
	}

	public String getLabel() {
		int id = getCount();
		int part1 = getPart(id, 1);
		int part2 = getPart(id, 2);

		// Once both parts are set, the label becomes "part1Colour-part2Colour", using localized
		// colour names.
		if (part1 == 0 || part2 == 0) return getStyleName();

		return ResistorColors.getLocalizedName(part1) + "-" + ResistorColors.getLocalizedName(part2);
 	}
}
