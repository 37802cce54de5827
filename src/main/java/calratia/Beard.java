/*
 * Defines one purchasable beard slot whose id packs a style and a family type. It also loads the
 * slot's bitmap from the "evlevo" assets, recolouring and caching it by style. Price, reward and
 * display price come only from the family type, which is the owning group's count; the style is
 * read back from the slot's progress.
 */
package calratia;

import android.graphics.Bitmap;

import app.shop.ItemCategory;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import app.util2.AppUtils;
import app.util2.ResistorColors;
import me.pou.app_prem.App;

public class Beard extends ShopSlot {
	
	/**
	 * The second super argument is the encoded id; family 20 with progress 3 gives 1000*3 + 20 =
	 * 3020.
	 */
	public Beard(ItemCategory group, int progress) {
		super(group, Beard.encodeId(group.getCount(), progress));
	}
	
	// The style sits in the thousands, the family type below them
	public static int encodeId(int type, int beardIndex) {
		return 1000*beardIndex + type;
	}
	
	/**
	 * Style 6 skips both recolouring and the cache and returns the plain asset. Every other style
	 * is recoloured by ResistorColors and stored under a "type_style" key such as "20_3", so later
	 * calls reuse the cached copy.
	 */
	public static Bitmap loadBitmap(int type, int style) {
		if (style == 6) {
			return AppUtils.loadAssetBitmap("evlevo/" + type + ".png");
		} else {
			String cacheKey = type + "_" + style;
			Bitmap bitmap = App.loadCachedBitmap("evlevo", cacheKey);
			
			if (bitmap == null) {
				bitmap = AppUtils.loadAssetBitmap("evlevo/" + type + ".png");
				
				bitmap = ResistorColors.adjustBitmap(bitmap, style);
				
				// A null result from recolouring is not cached, so the next call loads and
				// recolours again.
				if (bitmap != null) {
					App.saveBitmapToCache(bitmap, "evlevo", cacheKey);
				}
			}
			
			return bitmap;
		}
	}

	public static int getBeardIndex(int itemId) {
		// Recovers the family type from an encoded id: 3020 % 1000 = 20.
		return itemId % 1000;
	}
	
	@Override
	public int getType() {
		return 36;
	}
	
	@Override
	public int getPriceFor(PurchasableItem item) {		
		// The style has no effect on the price, and any family type other than 10, 20 or 30 costs
		// 0.
		switch (getType2()) {
			case 10:
				return 299;
			case 20:
				return 599;
			case 30:
				return 999;
			default:
				return 0;
		}
	}
	
	@Override
	public int getRewardFor(PurchasableItem item) {		
		switch (getType2()) {
			case 10:
				return 20;
			case 20:
				return 40;
			case 30:
				return 60;
			default:
				return 0;
		}
	}
	
	public Bitmap getBitmap() {
		return loadBitmap(getType2(), getStyle());
	}
	
	public int getBaldness() {
		return ResistorColors.colorOf(getStyle());
	}
	
	public int getStyle() {
		int variation = getProgress() / 1000;
		return variation;
	}
	
	public int getType2() {
		return group.getCount();
	}
	
	public String getName12() {
		return App.getStringByName(ResistorColors.getColorKey(getStyle()));
	}
	
	public float getPrice() {
		
		switch(getType2()) {
		case 10:
			return 40f;
		case 20:
			return 45f;
		case 30:
			return 55f;
		
		default:
			return 0f;
			
		}
	}
}
