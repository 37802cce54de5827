package floater;

import android.graphics.Bitmap;

import app.shop.ShopItem;

import app.util2.AppUtils;
import app.util2.ResistorColors;

import me.pou.app_prem.App;

/**
 * A shop item whose stage is index minus rank; the manager builds rank 100 with indexes 101 to
 * 119, so stages run 1 to 19.
 */
public class Floater extends ShopItem {
	
	public Floater(int type, int index, int coins, int level) {
		super(29, index, type, coins, level);
	}
	
	public static String getFolder(int type) {
		switch (type) {
		case 100:
			return "floaters";
		}
		return "";
	}
	
	public Bitmap loadIcon(App app) {
		int stage = index - rank;
		
		// These stages have their own image, the rest are tinted from the red one
		if (stage == 1 || stage == 6 || (stage >= 18 && stage <= 19)) {
			return AppUtils.loadAssetBitmap("floaters/" + rank + "/" + ResistorColors.getColorKey(stage) + ".png");
		}
		
		// Tinted icons are cached by index, so each stage is tinted only once.
		String key = "" + index;
		Bitmap res = App.loadCachedBitmap("floaters", key);
		
		if (res != null) {
			return res;
		}
		
		Bitmap red = AppUtils.loadAssetBitmap("floaters/" + rank + "/red.png");
		// Stage 2 is drawn at half opacity.
		float opacity = (stage == 2) ? 0.5f: 1f;
		res = AppUtils.tint(red, ResistorColors.getHueShift(stage), opacity);
		
		if (res != null) {
			App.saveBitmapToCache(res, "floaters", key);
		}
		
		return res;
	}
	
	public int getStage() {
		return index - rank;
	}
	
	public String getLabel(App app) {
		switch (rank) {
		case 100:
			return app.getStringByName(ResistorColors.getColorKey(index - rank));
		}
		return "";
	}
	
	public int getPrice() {
		switch (rank) {
		case 100:
			return 40;
		}
		return 0;
	}
	
}
