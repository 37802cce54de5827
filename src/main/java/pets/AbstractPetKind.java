/*
 * The base for pet kinds. Each kind is a shop slot of type 39 that describes itself through
 * abstract getters, and loadBitmap loads and caches a pet image tinted by colour.
 */
package pets;

import android.graphics.Bitmap;

import app.shop.ShopSlot;
import app.util2.AppUtils;
import app.util2.ResistorColors;

import me.pou.app_prem.App;

public abstract class AbstractPetKind extends ShopSlot
{
	public AbstractPetKind(int a_id)
	{
		super(null, a_id);
	}

	public Bitmap loadBitmap(String shortName, int color)
	{
		// The cache is keyed by the pet's short name and by progress plus colour. Kind "cat" at
		// progress 2 with colour 3 uses "pets/cat" and "2_3".
		int progress = this.getProgress();
		String k1 = "pets/" + shortName;
		String k2 = progress + "_" + color;

		Bitmap m = App.loadCachedBitmap(k1, k2);
		if (m != null)
			return m;

		Bitmap b = AppUtils.loadAssetBitmap("pets/" + progress + "/" + shortName + ".png");

		// Any colour other than 6 goes through ResistorColors.adjustBitmap; colour 6 keeps the
		// asset as loaded.
		if (color != 6)
			b = ResistorColors.adjustBitmap(b, color);

		// Only a non-null bitmap is cached, so a failed load is retried on the next call.
		if (b != null)
			App.saveBitmapToCache(b, k1, k2);

		return b;
	}

	@Override
	public int getType()
	{
		// Matches the 39 that PetKindRegistry passes to its superclass.
		return 39;
	}

	public abstract int getTitle();

	public abstract int getSprite();

	public abstract int getWidth();

	public abstract int getHeight();

	public abstract int getRarity();

	public abstract int getColor();

	public abstract int getPrice();

	public abstract int getLevel();

	public abstract String getName5();

	public abstract int getSpeed();
}
