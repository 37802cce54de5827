/*
 * Describes one garden pool as a ShopItem, with its index picking the asset images. It also gives
 * fixed layout numbers in unscaled units.
 */
package pools;

import android.graphics.Bitmap;

import app.shop.ShopItem;
import app.util2.AppUtils;

import me.pou.app_prem.App;

/**
 * A pool for the garden: the basin image and the rim drawn in front of the swimmer. Offsets are in
 * unscaled units.
 */
public class PoolType extends ShopItem {

	public PoolType(int group, int index, int price, int levelReq) {
		// The group and index arguments reach ShopItem in swapped order, after the fixed first
		// value 28.
		super(28, index, group, price, levelReq);
	}

	public Bitmap loadImage(App app) {
		// The index names the asset file, so pool 103 reads "pools/103.png". The app argument is
		// not read.
		return AppUtils.loadAssetBitmap("pools/" + index + ".png");
	}

	public Bitmap loadRimImage(App app) {
		// The same index with "_rim" gives the front layer, such as "pools/103_rim.png".
		return AppUtils.loadAssetBitmap("pools/" + index + "_rim.png");
	}

	/**
	 * Depth of the water line below the top of the basin.
	 */
	public float getWaterOffset() {
		return 20;
	}

	/**
	 * Height of the basin's floor above the bottom of its image.
	 */
	public float getBottomOffset() {
		return 15;
	}

	/**
	 * Width of the rim on each side; the swimming area starts two rim widths in.
	 */
	public float getRimWidth() {
		// With a rim of 12, a 200 unit basin leaves 200 - 48 = 152 units of swimming area.
		return 12;
	}
}
