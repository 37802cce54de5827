/*
 * Shop slot for one eye colour, where the slot's progress value alone selects price, reward, RGB
 * colour, icon index and localized name; EyeColorCatalog builds one per value from 1 to 11.
 */
package app.eyes;

import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import app.util2.ResistorColors;
import me.pou.app_prem.App;

public class EyeColor extends ShopSlot {

	public EyeColor(int i) {
		super(null, i);
	}

	@Override
	public int getType() {
		return 4;
	}


	@Override
	public int getPriceFor(PurchasableItem item) {
		// Progress 1 and any value outside 2 to 11 fall through to price 0; for example progress 6
		// costs 299 and progress 10 costs 499.
		switch (getProgress()) {
			case 2:
			case 4:
			case 5:
				return 249;
			case 3:
			case 6:
				return 299;
			default:
				switch (getProgress()) {
					case 7:
					case 8:
					case 9:
						return 399;
					default:
						switch (getProgress()) {
							case 10:
							case 11:
								return 499;
							default:
								return 0;
						}
				}
		}
	}

	@Override
	public int getRewardFor(PurchasableItem item) {
		// Progress 7 to 9 rewards 20, 10 and 11 reward 22, every other value 1.
		switch (getProgress()) {
			case 7:
			case 8:
			case 9:
				return 20;
			case 10:
			case 11:
				return 22;
			default:
				return 1;
		}
	}


	public int getEyeColor() {
		switch (getProgress()) {
			// Values are RGB without alpha; progress 1 and unknown values give 0.
			case 2: return 0x917144;
			case 3: return 0x36B42C;
			case 4: return 0xC8A000;
			case 5: return 0x919191;
			case 6: return 0x59C0DE;
			case 7: return 0xE4921D;
			case 8: return 0x9D61D8;
			case 9: return 0xFF65E0;
			case 10: return 0xE00000;
			case 11: return 0x0FD1AA;
		}
		return 0;
	}

	private int getIconIndex() {
		// Progress 4 gets index 0 here, but getLocalizedName handles 4 separately with the hazel
		// key.
		switch (getProgress()) {
			case 1: return 1;
			case 2: return 2;
			case 3: return 16;
			case 5: return 20;
			case 6: return 12;
			case 7: return 5;
			case 8: return 10;
			case 9: return 7;
			case 10: return 6;
			case 11: return 15;
		}
		return 0;
	}

	public String getLocalizedName() {
		return App.getStringByName(getProgress() == 4 ? "hazel" : ResistorColors.getColorKey(getIconIndex()));
	}
}
