/*
 * Shop item whose picture is loaded from mustaches/<index>.png. Its draw offset is the same for
 * every item.
 */
package wardrobe;

import android.graphics.Bitmap;

import app.shop.ShopItem;
import app.util2.AppUtils;

import me.pou.app_prem.App;

/**
 * A mustache: a shop item worn under the eyes, drawn from one image per index.
 */
public class Outfit extends ShopItem {

	public Outfit(int group, int index, int price, int levelReq) {
		// The base takes the index before the group, the reverse of this constructor's order.
		super(14, index, group, price, levelReq);
	}

	public Bitmap loadBitmap(App app) {
		return AppUtils.loadAssetBitmap("mustaches/" + index + ".png");
	}

	/**
	 * Offsets from the body's center in unscaled units; the image is centered there.
	 */
	public float getOffsetX() {
		return 0;
	}

	public float getOffsetY() {
		// Negative y places the image 12 unscaled units above the body's centre, since canvas y
		// grows downward.
		return -12;
	}
}
