/*
 * Gives the shop's remove buttons their shared look: the localized remove text, the
 * icons/remove.png image and the caller's vertical centre.
 */
package app.shop2;

import me.pou.app_prem.App;
import me.pou.app_prem.R;

import app.overlay.Screen;
import app.overlay.TextImageItem;

import app.util2.AppUtils;

public abstract class ShopRemoveButton extends TextImageItem {

	public ShopRemoveButton(Screen screen, int centreY) {
		super(screen,440,centreY,App.getStringRes(R.string.remove),AppUtils.loadAssetBitmap("icons/remove.png"),true);
	}

}
