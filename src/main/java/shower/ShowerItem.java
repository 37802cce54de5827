/*
 * Shop item for a shower head. Its picture is loaded from showers/<index>.png, and every head uses
 * the same water start point.
 */
package shower;

import android.graphics.Bitmap;

import app.shop.ShopItem;
import app.util2.AppUtils;

import me.pou.app_prem.App;

/**
 * A shower head for the bathroom, drawn from one image per index.
 */
public class ShowerItem extends ShopItem {

	public ShowerItem(int group, int index, int price, int levelReq) {
		// The base takes the index before the group, the reverse of this constructor's order.
		super(31, index, group, price, levelReq);
	}

	public Bitmap getBitmap(App app) {
		return AppUtils.loadAssetBitmap("showers/" + index + ".png");
	}

	/**
	 * Where the water leaves the head, in unscaled units from the image's left and top edges; the
	 * drops spread from here to the right edge.
	 */
	public float getOffsetX() {
		return 20;
	}

	public float getOffsetY() {
		return 60;
	}
}
