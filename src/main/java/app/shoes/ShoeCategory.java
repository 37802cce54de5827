/*
 * Walks a shoe category tree in which each node is a single packed int: the model sits in the last
 * three digits, the color in the next two, the shade in the two after that, and a lace code above
 * them, the same layout ShoeItem.packFour builds. getChildren adds color digits, then shade digits
 * for three-step models, until no level is left, and getItems then lists the final purchasable
 * variants. getLabel, getDisplayName and getCost supply the button text, the screen title and the
 * code of the item whose icon stands for the node.
 */
package app.shoes;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.R;
import app.shop.ItemCategory;
import app.shop.ShopSlot;
import app.util2.ResistorColors;

public class ShoeCategory extends ItemCategory {
	
	public ShoeCategory(int code) {
		super(code);
	}
	
	/**
	 * Digit extractors for the packed code; e.g. 180618010 gives item 10, color 18, shade 6 and
	 * variant 18.
	 */
	private int itemIndex(int code) {return code % 1000;}
	private int variant(int code) {return code / 10000000;}
	private int colorCode(int code) {return (code / 1000) % 100;}
	private int shadeCode(int code) {return (code / 100000) % 100;}
	
	@Override
	public ArrayList<ShopSlot> getItems() {
		int code = getCount();
		int itemIndex = itemIndex(code);
		int sizeClass = ShoeItem.sizeClassOf(itemIndex);
		
		// Two-step models list items once a color is chosen and before a shade is set, varying the
		// shade over 1..20; e.g. code 3050 (model 50, color 3) yields 103050 up to 2003050.
		if(sizeClass == 2) {
			// 如果没选颜色就别找布料了
			if (colorCode(code) == 0) return null;
			if (shadeCode(code) != 0) return null;
			ArrayList<ShopSlot> items = new ArrayList<ShopSlot>();
			for(int i=1; i<=20; i++) {
				int itemCode = code + i * 100000;
				ShoeItem item = new ShoeItem(this, itemCode);
				items.add(item);
			}
			return items;
		}
		
		if (sizeClass == 3) {
			// 如果没选颜色就别选鞋带颜色了
			if (colorCode(code) == 0) return null;
			// 如果没选布料就别找鞋带颜色了
			if (shadeCode(code) == 0) return null;
			// 如果已经有鞋带颜色了就别再往下走了
			if(variant(code) != 0) return null;
			ArrayList<ShopSlot> items = new ArrayList<ShopSlot>();
			// 18 号排在最前面
			int noCertCode = code + 180000000;
			ShoeItem noCertItem = new ShoeItem(this, noCertCode);
			items.add(noCertItem);
			for(int i=1; i<=20; i++) {
				// 排除 18 因为前面已经加过了
				if (i==18) continue;
				int itemCode = code + i * 10000000;
				ShoeItem item = new ShoeItem(this, itemCode);
				items.add(item);
			}
			return items;
		}
		
		return null;
	}
	
	@Override
	public ArrayList<ItemCategory> getChildren() {
		int self = getCount();
		int itemIndex = itemIndex(self);
		int colorCode = colorCode(self);
		
		// A root node with no color always offers 20 color children, and a colored three-step node
		// without a shade offers 20 shade children. Every other node returns null, which
		// ShoeCategoryButton takes as the point to show items.
		if (colorCode == 0) {
			// 如果没选颜色就单独给颜色
			ArrayList<ItemCategory> children = new ArrayList<ItemCategory>();
			for(int i=1; i<=20; i++) {
				int code = self + i * 1000;
				ShoeCategory cat = new ShoeCategory(code);
				children.add(cat);
			}
			return children;
		} else if (shadeCode(self) == 0) {
			
			if(ShoeItem.sizeClassOf(itemIndex) > 2) {
				// 如果选了颜色，在没选布料前，先选不同的布料
				ArrayList<ItemCategory> children = new ArrayList<ItemCategory>();
				int last = 20;
				for(int i=1; i<=last; i++) {
					int code = self + i * 100000;
					ShoeCategory cat = new ShoeCategory(code);
					children.add(cat);
				}
				return children;
			}
				
		}
		
		// 全都没有则返回 null
		return null;
	}
	
	public String getLabel() {
		int code = getCount();
		int colorCode = colorCode(code);
		if (colorCode != 0) {
			int shadeCode = shadeCode(code);
			// 如果有布料优先显示布料名，没有就显示颜色名
			String colorLabel = App.getStringByName(ResistorColors.getColorKey(shadeCode == 0 ? colorCode : shadeCode));
			return colorLabel;
		}
		return "";
	}
	
	public int getCost() {
		int self = getCount();
		int itemIndex = itemIndex(self);
		
		// Root model codes map to a fixed packed code, so the model's button can show a ready-made
		// variant icon.
		switch(self) {
		case 10:
			return ShoeItem.packFour(itemIndex, 18, 6, 18);
		case 20:
			return ShoeItem.packFour(itemIndex, 5, 18, 3);
		case 30:
			return ShoeItem.packFour(itemIndex, 2, 16, 16);
		case 40:
			return ShoeItem.packThree(itemIndex, 15, 12);
		case 50:
			return ShoeItem.packThree(itemIndex, 18, 19);
		case 60:
			return ShoeItem.packFour(itemIndex, 6, 18, 18);
		case 61:
			return ShoeItem.packFour(itemIndex, 16, 3, 13);
		case 70:
			return ShoeItem.packThree(itemIndex, 3, 8);
		}
		
		int colorCode = colorCode(self);
		int shadeCode = shadeCode(self);
		// Below the root, an unset shade falls back to the color, and three-step models get lace
		// code 18; e.g. code 5010 gives packFour(10, 5, 5, 18) = 180505010.
		if(shadeCode == 0) shadeCode = colorCode;
		
		int modelCode = itemIndex(self);

		switch(modelCode) {
		default:
			if(ShoeItem.sizeClassOf(modelCode) == 2) {
				return ShoeItem.packThree(modelCode, colorCode, shadeCode);
			} else {
				return ShoeItem.packFour(modelCode, colorCode, shadeCode, 18);
			}
		}

	}
	
	public String getDisplayName() {
		int code = getCount();
		int colorCode = colorCode(code);
		int shadeCode = shadeCode(code);
		if (colorCode == 0) {
			return App.getStringRes(R.string.select_color);
		} else if (colorCode != 0 && shadeCode == 0) {
			return getLabel();
		} else {
			String colorLabel = App.getStringByName(ResistorColors.getColorKey(colorCode));
			String shadeLabel = App.getStringByName(ResistorColors.getColorKey(shadeCode));
			return colorLabel + "-" + shadeLabel;
		}
	}
}
