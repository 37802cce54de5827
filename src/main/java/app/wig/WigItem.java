/*
 * Describes one wig with a particular set of colours. The base style sits in the last three digits
 * of its id and the colour codes sit above it. It supplies the price, the reward, the draw offsets
 * and a colour name. It builds the preview bitmap by recolouring layer assets and caches both the
 * single layers and the finished composite.
 */
package app.wig;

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

public class WigItem extends ShopSlot {
	public WigItem(ItemCategory category, int count) {
		super(category, count);
	}

	private int getBaseId(int id) {
		return id % 1000;
	}

	/**
	 * Returns the image for one layer, recoloured with colorCode. Recoloured results are cached
	 * under the layer key, one file per colour code.
	 */
	private Bitmap renderWig(final int id, final int baseId, int layer, int colorCode, final boolean preview) {
		String key = baseId + "/l" + layer;

		// Colour code 6 uses the asset as it is, with no recolouring. loadImage caches its scaled
		// preview under the name "6" in the same directory this method uses for that colour.
		if (colorCode == 6) return loadImage(key, preview);

		String dir = "wigs/"	 + (preview ? "previews/" : "") + key;
		String path = "" + colorCode;

		Bitmap img = App.loadCachedBitmap(dir, path);

		if (img == null) {
			img = ResistorColors.adjustBitmap(loadImage(key, preview), colorCode);
			App.saveBitmapToCache(img, dir, path);
		}

		return img;
	}

	private int getPart(int id, int part) {
		// Example with id 70503100: part 1 is 70503 % 100 = 3, part 2 is 705 % 100 = 5, and part 3
		// is 7.
		if (part == 1) return (id / 1000) % 100;
		else if (part == 2) return (id / 100000) % 100;
		else return id / 10000000;
	}

	private Bitmap loadImage(String name, boolean preview) {
		if (!preview) return AppUtils.loadAssetBitmap("wigs/" + name + ".png");

		String dir = "wigs/previews/";
		String path = "6";
		Bitmap img = App.loadCachedBitmap(dir + name, path);

		if (img == null) {
			img = AppUtils.loadAssetBitmap("wigs/" + name + ".png");
			// Previews are fitted into 140 by 110, scaled by App.scaleX. Full-size assets are
			// loaded fresh on each call and are not cached.
			img = AppUtils.fitToBounds(img, 140 * App.scaleX, 110 * App.scaleX);
			App.saveBitmapToCache(img, dir + name, path);
		}

		return img;
	}

	@Override
	public int getType() {
		return 18;
	}

	@Override
	public int getPriceFor(PurchasableItem item) {
		int baseId = getBaseId(getProgress());

		switch (baseId) {
			case 10: return 399;
			case 20: return 599;
			case 30: return 799;
			case 40: return 999;
			case 50: return 1199;
			case 60: return 1399;
			case 70: return 1699;
			case 80: return 1799;
			case 90: return 1899;
			case 100: return 899;
		}

		// An unknown base id costs 0.
		return 0;
	}

	@Override
	public int getRewardFor(PurchasableItem item) {
		int baseId = getBaseId(getProgress());

		switch (baseId) {
			case 10: return 15;
			case 20: return 20;
			case 30: return 25;
			case 40: return 30;
			case 50: return 35;
			case 60: return 40;
			case 70: return 60;
			case 80: return 70;
			case 90: return 80;
			case 100: return 30;
		}

		return 0;
	}

	/**
	 * The finished composite is cached under the full progress id. The "wigs/options" directory is
	 * used when preview is true, and "wigs" otherwise.
	 */
	public Bitmap getPreviewBitmap(final boolean preview) {
		final int progress = getProgress();
		int baseId = getBaseId(progress);

		String dir = "wigs" + (preview ? "/options" : "");
		String path = "" + getProgress();
		Bitmap img = App.loadCachedBitmap(dir, path);
		if (img != null) return img;

		final int part1 = getPart(progress, 1);
		img = renderWig(progress, baseId, 1, part1, preview);

		// ponytail wigs are composed of three coloured layers
		if (baseId == 100) {
			if (img != null) {
				final Bitmap base = img;

				img = AppUtils.drawToBitmap(img.getWidth(), img.getHeight(), new CanvasDrawer() {
					public void draw(Canvas canvas) {
						new Sprite(base).draw(canvas);

						int part2 = getPart(progress, 2);

						// Layer 2 is skipped when its colour equals part 1. That happens for the
						// previews WigStyle.getPreview builds when only part 1 has been chosen.
						if (baseId != 100 || part1 != part2) {
							new Sprite(renderWig(progress, baseId, 2, part2, preview)).draw(canvas);
						}

						new Sprite(renderWig(progress, baseId, 3, getPart(progress, 3), preview)).draw(canvas);
					}
				});
			}
			else {
				img = null;
			}
		}

		App.saveBitmapToCache(img, dir, path);

		return img;
	}

	public int getYOffset() {
		switch (getBaseId(getProgress())) {
			case 40: return -5;
			case 60: case 50: return -20;
			case 70: return -30;
			case 90: return -8;
		}

		return 0;
	}

	public String getName4() {
		int progress = getProgress();
		int baseId = getBaseId(progress);
		// Ponytails are named by their part 3 colour, and all other styles by their part 1 colour.
		int part = getPart(progress, baseId != 100 ? 1 : 3);

		return App.getStringByName(ResistorColors.getColorKey(part));
	}

	public int getXOffset() {
		switch (getBaseId(getProgress())) {
			case 10: return -3;
			case 30: return -4;
			case 40: return -18;
			case 80: return -1;
			case 90: return 10;
			case 100: return 75;
		}

		return 0;
	}

	public int getZOffset() {
		switch (getBaseId(getProgress())) {
			case 10: return -163;
			case 20: return -135;
			case 30: return -175;
			case 40: return -125;
			case 50: return -45;
			case 60: return -32;
			case 70: return -162;
			case 80: return -168;
			case 90: return -112;
			case 100: return -140;
		}

		return 0;
	}
}
