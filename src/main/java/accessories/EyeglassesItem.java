/*
 * One eyeglasses shop entry whose progress value packs three numbers. The frame group is in the
 * last three digits, a color index in the thousands (mod 100), and an accessory type from the
 * hundred-thousands up. Price, reward and display offset depend on the group. The bitmap is the
 * frame recolored to the color index; when the type is non-zero, a second part recolored to the
 * type is drawn beneath it. Recolored and combined bitmaps go through the app's bitmap cache under
 * "eyeglasses".
 */
package accessories;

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

public class EyeglassesItem extends ShopSlot
{

	public EyeglassesItem(ItemCategory group, int id) 
	{
		super(group, id);
		
	}
	
	private int getPrice() {
		int id = getItemId();
		switch (id) {
		case 10:
			return 699;
		case 20:
			return 999;
		case 30:
			return 2399;
		case 40:
			return 399;
		case 50:
			return 1399;
		case 60:
			return 1999;
		case 31:
			return 4399;
		}
		return 1;
	}

	@Override
	public int getType() 
	{
		return 5;
	}
	
	@Override
	public int getPriceFor(PurchasableItem item) {
		// Example: group 30 with a non-zero accessory type costs 2399 + 100 = 2499.
		int coins = getPrice();
	
		if (getAccessoryType() > 0) {
			coins += 100;
		}
		
		return coins;
	}
	
	@Override
	public int getRewardFor(PurchasableItem item) {
		int id = getItemId();
		switch (id) {
		case 10:
			return 8;
		case 20:
			return 16;
		case 30:
			return 38;
		case 50:
			return 24;
		case 60:
			return 32;
		case 31:
			return 48;
		}
		return 1;
	}
	
	public int getItemId() {
		return getProgress() % 1000;
	}
	
	public Bitmap getBitmap() {
		if (getAccessoryType() == 0) {
			return getBaseBitmap();
		}
		
		// The whole progress value is the key, so each combination of group, color and type is
		// cached separately.
		String key = "" + getProgress();
		Bitmap bmp = App.loadCachedBitmap("eyeglasses", key);
		
		if (bmp != null) return bmp;
		final Bitmap baseBitmap = getBaseBitmap();
		
		if (baseBitmap != null) {
			bmp = AppUtils.drawToBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), new CanvasDrawer() 
			{
				@Override
				public void draw(Canvas canvas) {
					// The overlay is drawn first so the base frame sits on top of it, on a canvas
					// the size of the base bitmap.
					new Sprite(getOverlayBitmap()).draw(canvas);
					new Sprite(baseBitmap).draw(canvas);
				}
			});
		}
		
		App.saveBitmapToCache(bmp, "eyeglasses", key);
		return bmp;
	}
	
	public Bitmap getBaseBitmap() {
		int value = getItemId();
		int color = getColorIndex();
		// Color index 6 returns the asset unchanged and uncached. Other indices are recolored once
		// and stored under a key such as "10f3" for group 10, color 3.
		if (color == 6) {
			return AppUtils.loadAssetBitmap("eyeglasses/" + value + "/red.png");
		}
		String key = value + "f" + color;
		Bitmap bmp = App.loadCachedBitmap("eyeglasses", key);
		if (bmp != null) return bmp;
		bmp = ResistorColors.adjustBitmap(AppUtils.loadAssetBitmap("eyeglasses/" + value + "/red.png"), color);
		App.saveBitmapToCache(bmp, "eyeglasses", key);
		return bmp;
	}
	
	public int getColorIndex() {
		// Example: 208010 / 1000 = 208, and 208 % 100 = 8.
		return getProgress() / 1000 % 100;
	}
	
	public Bitmap getOverlayBitmap() {
		int value = getItemId();
		int color = getAccessoryType();
		if (color == 6) {
			return AppUtils.loadAssetBitmap("eyeglasses/" + value + "/g red.png");
		}
		String key = value + "g" + color;
		Bitmap bmp = App.loadCachedBitmap("eyeglasses", key);
		if (bmp != null) return bmp;
		bmp = ResistorColors.adjustBitmap(AppUtils.loadAssetBitmap("eyeglasses/" + value + "/g red.png"), color);
		App.saveBitmapToCache(bmp, "eyeglasses", key);
		return bmp;
	}
	
	public int getAccessoryType() {
		return getProgress() / 100000;
	}
	
	public String getDisplayName() 
	{
		String name = App.getStringByName(ResistorColors.getColorKey(getColorIndex()));
		
		// The "-" suffix with the type's color name is added only when the group is an Eyeglasses
		// instance and the type is non-zero.
		if (group instanceof Eyeglasses) {
			int type = getAccessoryType();
			if (type != 0) name += "-" + App.getStringByName(ResistorColors.getColorKey(type));
		}
		return name;
	}
	
	public int getDisplayOffset() 
	{
		int id = getItemId();
		switch (id) {
		case 10:
			return -1;
		case 20:
		case 40:
			return 3;
		case 50:
			return -6;
		case 60:
			return 1;
		case 30:
		case 31:
			return 11;
		}
		return 0;
	}
}
