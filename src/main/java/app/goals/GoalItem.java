/*
 * A shop item of category 25 whose image and label come from the difference between its index and
 * rank. Differences 1, 6 and 18 have their own asset files, and every other difference is tinted
 * from the red asset and cached by index.
 */
package app.goals;

import android.graphics.Bitmap;

import app.shop.ShopItem;
import app.util2.AppUtils;
import app.util2.ResistorColors;

import me.pou.app_prem.App;

public class GoalItem extends ShopItem {

	public GoalItem(int group, int index, int price, int levelReq) {
		super(25, index, group, price, levelReq);
	}

	public static String getTypeName(int group) {
		if (group == 100){
			return "goals";
		}
		return "";
	}

	public Bitmap loadImage(App app) {
		int diff = index - rank;
		Bitmap image;
		// These three differences load goals/<rank>/<color key>.png directly; for example,
		// difference 18 loads white.png.
		if (diff == 1 || diff == 6 || diff == 18){
			image = AppUtils.loadAssetBitmap("goals/" + rank + "/" + ResistorColors.getColorKey(diff) + ".png");
		}else {
			// Other colors are tinted from the red image and cached by item id
			String imageId = index + "";
			// A cache hit returns at once and skips both the asset load and the tint.
			image = App.loadCachedBitmap("goals", imageId);
			if (image != null){
				return image;
			}
			image = AppUtils.loadAssetBitmap("goals/" + rank + "/red.png");
			// The hue shift comes from the difference, for example 220 for difference 12, and the
			// last argument is 0.5 only for difference 2, as in
			// ResistorColors.adjustBitmapWithFlag.
			image = AppUtils.tint(image, ResistorColors.getHueShift(diff), diff == 2 ? .5f : 1);
			if (image != null){
				App.saveBitmapToCache(image, "goals", imageId);
			}
		}
		return image;
	}

	public int getDifference() {
		return index - rank;
	}

	public String getLabel(App app) {
		// Only rank 100 yields a color name; any other rank gives an empty label.
		if (rank == 100){
			return app.getStringByName(ResistorColors.getColorKey(getDifference()));
		}
		return "";
	}
}
