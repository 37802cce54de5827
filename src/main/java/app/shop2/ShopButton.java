/*
 * Icon loads from icons/shops/<label>.png, and the caption is the string resource named by the
 * same label.
 */
package app.shop2;

import me.pou.app_prem.App;

import app.overlay.ImageLabelItem;
import app.overlay.Screen;

import app.util2.AppUtils;

public abstract class ShopButton extends ImageLabelItem {

	public ShopButton(Screen screen, String label) {
		super(screen,AppUtils.loadAssetBitmap("icons/shops/"+label+".png"),App.getStringByName(label));
	}

}
