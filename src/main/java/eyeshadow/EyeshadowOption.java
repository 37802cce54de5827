/*
 * One eyeshadow slot with a fixed price of 349 and a reward of 25. It maps its id to a display
 * color and to a localized color name.
 */
package eyeshadow;

import app.shop.PurchasableItem;
import app.shop.ShopSlot;

import app.util2.ResistorColors;

import me.pou.app_prem.App;

public class EyeshadowOption extends ShopSlot {

	public EyeshadowOption(int progress) {
		super(null,progress);
	}

	@Override
	public int getType() {
		return 27;
	}
	// eyeshadow ids are the color index offset by 100
	private int colorIndex(){
		return getProgress()-100;
	}

	@Override
	public int getPriceFor(PurchasableItem merch) {
		return 349;
	}
	@Override
	public int getRewardFor(PurchasableItem merch) {
		return 25;
	}
	
	public int getColor() {
		// Indices 18 and 1 return fixed colors, and every other index takes the ResistorColors
		// value. For example, progress 101 gives index 1 and 0xff111111.
		switch (colorIndex()) {
		    case 18: {
			return 0xffeeeeee;
		    }
		    case 1: {
			return 0xff111111;
		    }
		}
		return ResistorColors.colorOf(colorIndex());
	}
	public String getColorName(){
	    	return App.getStringByName(ResistorColors.getColorKey(colorIndex()));
	}

	
}
