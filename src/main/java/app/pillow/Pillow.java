/*
 * Single pillow whose whole look is packed into one integer code: three colour components around a
 * base of 100. getComponent splits the code, renderSlot turns each component into a tinted layer
 * bitmap, and getPreview stacks layers 1 to 3 into one image. Each of these steps reads the App
 * bitmap cache first and writes to it, so a layer or finished picture is only built on a cache
 * miss.
 */
package app.pillow;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import graphics.Sprite;
import drawing.CanvasDrawer;
import app.shop.ItemCategory;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import app.util2.AppUtils;
import app.util2.ResistorColors;

import me.pou.app_prem.App;

public class Pillow extends ShopSlot {

	public Pillow(ItemCategory set, int code) {
		super(set, code);
	}

	@Override
	public int getType() {
		return 45;
	}

	// Packs the three colour components around the base value
	public static final int encodeCode(int basePrice, int component1, int component2, int component3) {
		// Example: encodeCode(100, 18, 18, 18) = 1800000 + 18000 + 100 + 18 = 1818118. Component 1
		// must stay below 900 and component 2 below 100, or the fields overlap and getComponent
		// cannot split them back.
		return 100000*component3 + 1000*component2 + basePrice + component1;
	}

	public String getDisplayName() {
		// The name comes from component 3 alone, the colour of the third layer.
		return App.getStringByName(ResistorColors.getColorKey(getComponent(getProgress(),3)));
	}

	@Override
	public int getPriceFor(PurchasableItem item) {
		return 999;
	}

	@Override
	public int getRewardFor(PurchasableItem item) {
		return 20;
	}

	/**
	 * Inverse of encodeCode with base 100: for 1818118, component 1 is 118 - 100 = 18, component 2
	 * is 18118 / 1000 = 18 and component 3 is 1818118 / 100000 = 18.
	 */
	private int getComponent(int code, int component) {
		if (component == 1) {
			return (code%1000) - 100;
		}

		if (component == 2) {
			return (code%100000)/1000;
		}

		return code/100000;
	}

	private int getBaseValue(int code) {
		return 100;
	}

	/**
	 * Full-size layers are loaded from assets on every call. Previews are fitted into 120 by 100
	 * scaled units and cached under the tag "6", so each is built once.
	 */
	private Bitmap loadBitmap(String name, boolean preview) {
		if (!preview) {
			return AppUtils.loadAssetBitmap("pillows/"+name+".png");
		}
		String cachePath = "pillows/previews/"+name;
		String tag = "6";
		Bitmap cached = App.loadCachedBitmap(cachePath, tag);
		if (cached != null) {
			return cached;
		}
		Bitmap full = AppUtils.loadAssetBitmap("pillows/"+name+".png");
		Bitmap bitmap = AppUtils.fitToBounds(full, 120 * App.scaleX, 100 * App.scaleX);
		App.saveBitmapToCache(bitmap, cachePath, tag);
		return bitmap;
	}

	/**
	 * The layer file is "100/l" plus the slot, e.g. "100/l2". A component of 6 returns the plain
	 * layer. Any other value is tinted with ResistorColors.adjustBitmap and cached with that value
	 * as its tag, separately for previews and full size.
	 */
	private Bitmap renderSlot(int colorSlot, boolean preview) {
		int code = getProgress();
		String baseName = getBaseValue(code)+"/l"+colorSlot;
		int color = getComponent(code, colorSlot);
		if (color == 6) {
			return loadBitmap(baseName, preview);
		}
		String cachePath = "pillows/"+(preview ? "previews/" : "")+baseName;
		String tag = ""+color;
		Bitmap cached = App.loadCachedBitmap(cachePath, tag);
		if (cached != null) {
			return cached;
		}
		Bitmap tinted = ResistorColors.adjustBitmap(loadBitmap(baseName, preview), color);
		App.saveBitmapToCache(tinted, cachePath, tag);
		return tinted;
	}


	/**
	 * The composite is cached per progress code, in "pillows/options" for previews and "pillows"
	 * otherwise. The first layer fixes the canvas size, and layers 2 and 3 are drawn over it in
	 * that order.
	 */
	public Bitmap getPreview(final boolean preview) {
		String base = "pillows"+(preview ? "/options" : "");
		String tag = ""+getProgress();
		Bitmap bitmap = App.loadCachedBitmap(base, tag);
		if (bitmap == null) {
			final Bitmap first = renderSlot(1, preview);
			if (first != null) {
				bitmap = AppUtils.drawToBitmap(first.getWidth(), first.getHeight(), new CanvasDrawer() {
					@Override
					public void draw(Canvas canvas) {
						new Sprite(first).draw(canvas);
						new Sprite(Pillow.this.renderSlot(2, preview)).draw(canvas);
						new Sprite(Pillow.this.renderSlot(3, preview)).draw(canvas);
					}
				});
			}
			App.saveBitmapToCache(bitmap, base, tag);
		}
		return bitmap;
	}

	public int getBaseOffset() {
		return -115;
	}

}
