/*
 * Models one buyable wheel. Its id packs a set id (thousands and up) with a car level (last three
 * digits), and price, reward, tint colour, name and image all derive from those two parts. The car
 * level comes from the owning category's getCount(), and the set id picks the colour through
 * ResistorColors. The image layers a tinted colour asset over the tire outline and is then cached,
 * so later calls can reuse it.
 */
package app.cars;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.shop.ItemCategory;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import graphics.Sprite;
import app.util2.AppUtils;
import app.util2.ResistorColors;

import me.pou.app_prem.App;

public class CarWheel extends ShopSlot {

    public CarWheel(ItemCategory parent, int index) {
        // The category's count becomes the car level and index becomes the set id, so category
        // count 101 with index 3 gives id 3101.
        super(parent, packId(parent.getCount(), index));
    }

    /**
     * Set id 3 and car level 101 give 3*1000+101 = 3101. Car levels must stay below 1000 or they
     * spill into the set id part.
     */
    public static int packId(int carLevel, int setId) {
        return setId*1000 + carLevel;
    }

    /**
     * Recovers the car level part: 3101 % 1000 = 101.
     */
    public static int unpackIndex(int id) {
        return id % 1000;
    }

    @Override
    public int getType() {
        return 35;
    }

    @Override
    public int getPriceFor(PurchasableItem e) {
        // Levels 101 to 200 cost 299 plus 100 per step, so 101 gives 299 and 108 gives 999. Levels
        // 201 to 300 cost 1999 plus 200 per step, so 208 gives 3399. Anything higher costs a flat
        // 1999.
        int carLevel = getCarLevel();
        if (carLevel < 201) {
            int newLevel = carLevel-101;
            return 299 + 100*newLevel;
        }
        if (carLevel < 301) {
            int newLevel = carLevel-201;
            return 1999 + 200*newLevel;
        }
        return 1999;
    }

    @Override
    public int getRewardFor(PurchasableItem e) {
        // Uses the same bands as the price: 101 gives 30 and 108 gives 65, 201 gives 80 and 208
        // gives 150, and higher levels give 70.
        int carLevel = getCarLevel();
        if (carLevel < 201) {
            int newLevel = carLevel-101;
            return 30 + 5*newLevel;
        }
        if (carLevel < 301) {
            int newLevel = carLevel-201;
            return 80 + 10*newLevel;
        }
        return 70;
    }

    public Bitmap loadWheelBitmap() {
        int carLevel = getCarLevel();
        int setId = getSetId();

        // getProgress() carries both parts, since getSetId reads it as set*1000+level, so each set
        // and level combination has its own cache entry.
        String cacheId = "" + getProgress();
        Bitmap result = App.loadCachedBitmap("car_wheels", cacheId);
        if (result != null) return result;

        Bitmap outline = loadTireBitmap();
        Bitmap color = AppUtils.loadAssetBitmap("cars/wheels/"+carLevel+".png");
        // Set id 6 keeps the asset's own colours; every other set is recoloured by ResistorColors.
        if (setId != 6) {
            color = ResistorColors.adjustBitmap(color, setId);
        }

        // Without a tire outline no canvas is made, so result stays null, nothing is cached and
        // null is returned. The colour layer is drawn second so it sits on top of the outline.
        if (outline != null) {
            result = Bitmap.createBitmap(outline.getWidth(),
                    outline.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            new Sprite(outline).draw(canvas);
            new Sprite(color).draw(canvas);
        }

        if (result != null) {
            App.saveBitmapToCache(result,"car_wheels",cacheId);
        }
        return result;
    }

    public static Bitmap loadTireBitmap() {
        return AppUtils.loadAssetBitmap("cars/tire.png");
    }

    public int getBonus() {
        // This colour also fills the background of the wheel's row in WheelEntry.
        return ResistorColors.colorOf(getSetId());
    }

    public int getSetId() {
        // Takes the upper part of the packed value: 3101 / 1000 = 3.
        return getProgress()/1000;
    }

    public int getCarLevel() {
        return group.getCount();
    }

    public String getDisplayName() {
        return App.getStringByName(ResistorColors.getColorKey(getSetId()));
    }

}
