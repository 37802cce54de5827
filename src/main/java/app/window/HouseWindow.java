/*
 * A shop slot for one house window, whose packed id holds its design in the thousands and its
 * category's level in the remainder. The level comes from the owning category, the design from the
 * id, and both feed loadWindowBitmap, which colors a base image, lays an overlay image on top and
 * caches the result under a level_design key.
 */
package app.window;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.shop.ItemCategory;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import app.util2.AppUtils;
import app.util2.ResistorColors;

import me.pou.app_prem.App;

import drawing.CanvasDrawer;

import graphics.Sprite;

public class HouseWindow extends ShopSlot {
	public HouseWindow(ItemCategory group, int design) {
		// The category's count serves as the level: category 20 with design 3 gives id 3020.
		super(group, packId(group.getCount(), design));
	}
	
	// design in the thousands, level in the remainder
	public static int packId(int level, int design) {
		return design*1000+level;
	}
	
	public static int unpackIndex(int packedId) {
		return packedId%1000;
	}
	
	/**
	 * Integer division keeps only the thousands part: 3020 / 1000 = 3.
	 */
	public int getDesign() {
		return getProgress()/1000;
	}
	
	public int getLevel() {
		return group.getCount();
	}
	
	@Override
	public int getType() {
		return 38;
	}

	@Override
	public int getPriceFor(PurchasableItem item) {
		return 1999;
	}

	@Override
	public int getRewardFor(PurchasableItem item) {
		// Only the five levels WindowCatalog lists as sub-categories give a reward; a window in
		// category 20 returns 40.
		switch (getLevel()) {
			case 10:
			case 11:
			case 12:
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
		return loadWindowBitmap(getLevel(), getDesign());
	}
	
	public int getCost() {
		return ResistorColors.colorOf(getDesign());
	}
	
	public String getName3() {
		return App.getStringByName(ResistorColors.getColorKey(getDesign()));
	}
	
	public static Bitmap loadWindowBitmap(final int level, final int design) {
		String key = level+"_"+design;
		// The cache key looks like "10_6"; a hit skips loading and compositing entirely.
		Bitmap bitmap = App.loadCachedBitmap("windows", key);
		if (bitmap != null) return bitmap;
		bitmap = AppUtils.loadAssetBitmap("house/windows/"+level+"/red.png");
		// Design 6 keeps the base image as loaded; every other design goes through
		// ResistorColors.adjustBitmap.
		if (design != 6) {
			bitmap = ResistorColors.adjustBitmap(bitmap, design);
		}
		if (bitmap != null) {
			final Bitmap base = bitmap;
			// The overlay is drawn after the base so it sits on top, in a new bitmap the size of
			// the base.
			bitmap = AppUtils.drawToBitmap(base.getWidth(), base.getHeight(), new CanvasDrawer() {
				@Override
				public void draw(Canvas canvas) {
					Sprite sprite = new Sprite(base);
					sprite.draw(canvas);
					sprite = new Sprite(AppUtils.loadAssetBitmap("house/windows/"+level+"/overlayer.png"));
					sprite.draw(canvas);
				}
			});
		}
		// Only non-null results are cached, so a failed load is tried again on the next call.
		if (bitmap != null) {
			App.saveBitmapToCache(bitmap, "windows", key);
		}
		return bitmap;
	}
}
