/*
 * Purchasable shoe variant identified by a packed code of model, color, shade and lace digits,
 * which drives its name, price, reward and icon. renderIcon stacks a color-tinted base layer, a
 * shade-tinted second layer and, for laced models, a tinted lace layer, and caches both the tinted
 * layers and the finished icon. The static helpers set the step count for each model and build the
 * packed codes that ShoeCategory uses.
 */
package app.shoes;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import me.pou.app_prem.App;
import app.shop.ItemCategory;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import app.util2.AppUtils;
import app.util2.ResistorColors;
import drawing.CanvasDrawer;
import graphics.Sprite;

public class ShoeItem extends ShopSlot {
	
	public ShoeItem(ItemCategory category, int modelCode) {
		super(category, modelCode);
	}

	@Override
	public int getType() {
		return 44;
	}
	/**
	 * Three-step models are named after their lace code and two-step models after their shade,
	 * each looked up through a ResistorColors key.
	 */
	public String getName2() {
		String label;
		int self = getProgress();
		int sizeClass = sizeClassOf(modelOf(self));
		if (sizeClass == 3) {
			int k = extraOf(self);
			label = App.getStringByName(ResistorColors.getColorKey(k));
		} else {
			int k = shadeOf(self);
			label = App.getStringByName(ResistorColors.getColorKey(k));
		}
		return label;
	}

	@Override
	public int getPriceFor(PurchasableItem item) {
		// Price and reward depend only on the model digits; models 60 and 61 share values, and any
		// other model gets 1.
		switch(modelOf(getProgress())) {
		case 10:
			return 1999;
		case 20:
			return 2499;
		case 30:
			return 2999;
		case 40:
			return 1999;
		case 50:
			return 2499;
		case 61:
		case 60:
			return 1499;
		case 70:
			return 2999;
		default:
			return 1;
		}
	}

	@Override
	public int getRewardFor(PurchasableItem item) {
		switch(modelOf(getProgress())) {
		case 10:
			return 60;
		case 20:
			return 80;
		case 30:
			return 100;
		case 40:
			return 60;
		case 50:
			return 80;
		case 61:
		case 60:
			return 40;
		case 70:
			return 100;
		default:
			return 1;
		}
	}
	
	public Bitmap renderIcon() {

		final int self = getProgress();
		String cacheName = "" + self;
		// 如果缓存过了就直接返回
		Bitmap cached = App.loadCachedBitmap("shoes", cacheName);
		if(cached != null) return cached;

		final Bitmap base = loadLayer(1);

		if(base == null) {
			App.saveBitmapToCache(cached, "shoes", cacheName);
			return cached;
		}

		cached = AppUtils.drawToBitmap(base.getWidth(), base.getHeight(), new CanvasDrawer() {

			@Override
			public void draw(Canvas c) {
				new Sprite(base).draw(c);
				int self = getProgress();
				int modelIndex = modelOf(self);
				// 款式 10 两层颜色相同时不画第二层
				if(!(modelOf(self) == 10 && colorOf(self) == shadeOf(self))) {
					Bitmap coloredMainLayer = loadLayer(2);
					new Sprite(coloredMainLayer).draw(c);
				}
				// Only models with a lace look (10, 20, 30, 60, 61) get the lace layer.
				if(lookType(modelIndex) > 0) {
					Bitmap coloredLeafLayer = loadLaces();
					new Sprite(coloredLeafLayer).draw(c);
				}
			}
		});
		App.saveBitmapToCache(cached, "shoes", cacheName);
		return cached;
	}

	private int modelOf(int self) {
		return self % 1000;
	}

	private int lookType(int modelCode) {
		switch(modelCode) {
		case 10:
		case 20:
			return 1;
		case 30:
			return 2;
		case 60:
			return 1;
		case 61:
			return 2;
		default:
			return 0;
		}
	}

	private int colorOf(int self) {
		return (self / 1000) % 100;
	}

	private int shadeOf(int self) {
		return (self / 100000) % 100;
	}

	private int extraOf(int self) {
		return  (self / 10000000);
	}
	/**
	 * Layer 1 is tinted by color and layer 2 by shade. Draw code 6 returns the untinted asset
	 * directly; any other code is tinted via ResistorColors.adjustBitmap and cached under
	 * model_layer_code, e.g. 10_2_5.
	 */
	private Bitmap loadLayer(int layer) {
		int self = getProgress();

		int modelCode = modelOf(self);
		int drawCode = 0;
		switch (layer) {
			case 1: drawCode = colorOf(self); break;
			case 2: drawCode = shadeOf(self); break;
			case 3: drawCode = extraOf(self); break;
		}
		// 61 与 60 共用底图
		String baseNm = "shoes/" + (modelCode == 61 ? 60 : modelCode) + "/l" + layer + ".png";
		if (drawCode == 6) return AppUtils.loadAssetBitmap(baseNm);

		String cacheKey = "" + modelCode + "_" + layer + "_" + drawCode;
		Bitmap cached = App.loadCachedBitmap("shoes", cacheKey);
		if (cached != null) return cached;
		Bitmap base = AppUtils.loadAssetBitmap(baseNm);
		Bitmap temp = ResistorColors.adjustBitmap(base, drawCode);
		App.saveBitmapToCache(temp, "shoes", cacheKey);
		return temp;
	}

	// 鞋带是单独渲染的
	private Bitmap loadLaces() {
		int self = getProgress();
		int modelCode = modelOf(self);
		int drawCode = extraOf(self);
		int lookType = lookType(modelCode);

		// Lace art is shared per look type, so models 10, 20 and 60 use ls1 while 30 and 61 use
		// ls2. Tinting and caching follow the same path as loadLayer.
		String baseNm = "shoes/ls" + lookType + ".png";
		if (drawCode == 6)
			return AppUtils.loadAssetBitmap(baseNm);

		String cacheKey = "ls" + lookType + "_" + drawCode;
		Bitmap cached = App.loadCachedBitmap("shoes", cacheKey);
		if (cached != null) return cached;
		Bitmap base = AppUtils.loadAssetBitmap(baseNm);
		Bitmap temp = ResistorColors.adjustBitmap(base, drawCode);
		App.saveBitmapToCache(temp, "shoes", cacheKey);
		return temp;
	}

	/**
	 * Models 10, 20, 30, 60 and 61 go through color, shade and lace steps (3); all others stop
	 * after the shade (2).
	 */
	public static final int sizeClassOf(int modelCode) {
		switch(modelCode) {
		case 10:
		case 20:
		case 30:
		case 60:
		case 61:
			return 3;
		default:
			return 2;
		}
	}
	public static final int packThree(int itemIndex, int colorCode, int shadeCode) {
		return itemIndex + colorCode * 1000 + shadeCode * 100000;
	}
	/**
	 * Decimal packing puts two digits per field above the three model digits. With codes up to 20,
	 * the largest value, 200000000 + 2000000 + 20000 + 999, stays below Integer.MAX_VALUE.
	 */
	public static final int packFour(int itemIndex, int colorCode, int shadeCode, int extraCode) {
		return itemIndex + colorCode * 1000 + shadeCode * 100000 + extraCode * 10000000;
	}

	public int getIconWidth() {
		return 80;
	}

	public int getIconHeight() {
		return 128;
	}

}
