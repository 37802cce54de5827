/*
 * A shop slot for one car color, whose progress value indexes ResistorColors for both the RGB
 * color and the name's string key. The price and level requirement are read from the player record
 * of the item.
 */
package app.carcolor;

import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import app.util2.ResistorColors;
import me.pou.app_prem.App;

public class CarColorItem extends ShopSlot {

	public CarColorItem(int id) {
		super(null, id);
	}

	@Override
	public int getType() {
		return 34;
	}
	
	@Override
	public int getPriceFor(PurchasableItem item) {
		return item.itemData.player.getPrice();
	}
	
	@Override
	public int getRewardFor(PurchasableItem item) {
		return item.itemData.player.getLevelRequirement();
	}
	
	public int getColorRgb() {
		// Subtracting 0x01000000 lowers the alpha byte by one, e.g. 0xFFAA0000 becomes 0xFEAA0000.
		return ResistorColors.colorOf(getProgress()) - 0x01000000;
	}
	
	public int getIndex() {
		return getProgress();
	}
	
	public String getColorName() {
		return App.getStringByName(
				ResistorColors.getColorKey(
						getProgress()
					));
	}
}
