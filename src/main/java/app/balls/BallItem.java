/*
 * Derives a ball's price, reward, picture, display name and scale from its group number (the
 * group's count modulo 1000) and its progress value. Tinted, two-colour, flag and outlined
 * pictures are built once and stored in the "balls" bitmap cache under the progress value; plain
 * assets are loaded on every call. Two-colour balls keep the first colour in the thousands digits
 * and the second from the hundred-thousands up. Flag balls keep the flag index above the low three
 * digits, as makeId lays out.
 */
package app.balls;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;

import app.shop.ItemCategory;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;

import me.pou.app_prem.App;

import drawing.CanvasDrawer;
import graphics.Sprite;
import sound.SoundEffects;
import app.util2.AppUtils;
import app.util2.CountryFlags;
import app.util2.ResistorColors;

public class BallItem extends ShopSlot {
    /**
     * Used as both an asset file name and a string-resource name. It may be null, and may hold
     * several names joined by hyphens.
     */
    private String variant;

    public BallItem(ItemCategory category, int id, String str) {
        super(category, id);
        this.variant = str;
    }

    /**
     * Puts index in the thousands above a three-digit id, so makeId(501, 2) is 2501.
     */
    public static final int makeId(int id, int index) {
        return (index * 1000) + id;
    }

    @Override
    public int getType() {
        return 1;
    }

    /**
     * Groups not listed, and 700-group progress values outside 701 to 708, fall through to 0.
     */
    @Override
    public int getPriceFor(PurchasableItem item) {
        switch (this.group.getCount() % 1000) {
            case 100:
                return 99;
            case 150:
                return 649;
            case 200:
                return 299;
            case 300:
                return 799;
            case 400:
                // Progress 404 costs 599 and 418 costs 499. Other 400-group balls cost 549.
                switch (getProgress() - 400) {
                    case 4:
                        return 599;
                    case 18:
                        return 499;
                    default:
                        return 549;
                }
            case 480:
                // Progress 498 costs 799; the rest of the 480 group costs 999.
                return getProgress() - 480 == 18 ? 799 : 999;
            case 510:
            case 511:
            case 512:
                return 1499;
            case 600:
            case 601:
            case 602:
                return 1999;
            case 700:
                switch (getProgress()) {
                    case 701:
                    case 702:
                        return 999;
                    case 703:
                    case 704:
                        return 1499;
                    case 705:
                    case 706:
                        return 1999;
                    case 707:
                    case 708:
                        return 2499;
                    default:
                        break;
                }
        }
        return 0;
    }

    /**
     * Uses the same grouping as getPriceFor, including the 498 case and the fallthrough to 0.
     */
    @Override
    public int getRewardFor(PurchasableItem item) {
        switch (this.group.getCount() % 1000) {
            case 100:
                return 5;
            case 150:
            case 300:
                return 30;
            case 200:
                return 10;
            case 400:
                return 20;
            case 480:
                return getProgress() - 480 == 18 ? 20 : 40;
            case 510:
            case 511:
            case 512:
                return 50;
            case 600:
            case 601:
            case 602:
                return 60;
            case 700:
                switch (getProgress()) {
                    case 701:
                    case 702:
                        return 30;
                    case 703:
                    case 704:
                        return 50;
                    case 705:
                    case 706:
                        return 70;
                    case 707:
                    case 708:
                        return 90;
                    default:
                        break;
                }
        }
        return 0;
    }

    public Bitmap getImage() {
        int progress = getProgress();
        int d = this.group.getCount() % 1000;
        String key = "" + progress;
        // Groups 100 and 150 go straight to the tint path below.
        if (d != 100 && d != 150) {
            if (d == 300) {
                Bitmap cachedBitmap = App.loadCachedBitmap("balls", key);
                if (cachedBitmap != null) {
                    return cachedBitmap;
                }
                // For example, progress 302300 gives first colour 2 and second colour 3.
                final int firstColor = (progress / 1000) % 100;
                final int secondColor = progress / 100000;
                final int ballGroup = d;
                final Bitmap firstPiece = loadPiece(1, ballGroup, firstColor);
                if (firstPiece != null) {
                    // The canvas takes the first layer's size, and the second layer is drawn over
                    // it. If the first layer fails to load, the result is null.
                    cachedBitmap = AppUtils.drawToBitmap(firstPiece.getWidth(), firstPiece.getHeight(), new CanvasDrawer() {
                        @Override
                        public void draw(Canvas canvas) {
                            new Sprite(firstPiece).draw(canvas);
                            new Sprite(loadPiece(2, ballGroup, secondColor)).draw(canvas);
                        }
                    });
                }
                App.saveBitmapToCache(cachedBitmap, "balls", key);
                return cachedBitmap;
            }
            if (d != 400 && d != 480) {
                switch (d) {
                    case 510:
                    case 511:
                    case 512: {
                        Bitmap cachedBitmap = App.loadCachedBitmap("balls", key);
                        if (cachedBitmap != null) {
                            return cachedBitmap;
                        }
                        // Blends the white 480 image with the flag whose index is progress / 1000;
                        // for example, 2501 uses flag index 2.
                        Bitmap outlineBitmap = AppUtils.blendBitmaps(AppUtils.loadAssetBitmap("balls/480/white.png"), AppUtils.loadAssetBitmap("balls/501/" + CountryFlags.getFlagKey(progress / 1000) + ".png"));
                        App.saveBitmapToCache(outlineBitmap, "balls", key);
                        return outlineBitmap;
                    }
                    default:
                        switch (d) {
                            case 600:
                            case 601:
                            case 602: {
                                Bitmap cachedBitmap = App.loadCachedBitmap("balls", key);
                                if (cachedBitmap != null) {
                                    return cachedBitmap;
                                }
                                // Same blend as the flag groups, using the group's own variant
                                // image.
                                Bitmap outlineBitmap = AppUtils.blendBitmaps(AppUtils.loadAssetBitmap("balls/480/white.png"), AppUtils.loadAssetBitmap("balls/" + d + "/" + this.variant + ".png"));
                                App.saveBitmapToCache(outlineBitmap, "balls", key);
                                return outlineBitmap;
                            }
                            default:
                                // Other groups, such as 200 and 700, load the variant asset
                                // uncached on every call.
                                return AppUtils.loadAssetBitmap("balls/" + d + "/" + this.variant + ".png");
                        }
                }
            }
        }
        // Groups 100, 150, 400 and 480: tint the red base unless a dedicated image exists
        int colorIndex = progress - d;
        // Colour index 6 and progress 404 and 498 have their own files. For example, group 100
        // with progress 103 tints red.png with index 3 and caches the result as "103".
        if (colorIndex != 6 && progress - 400 != 4 && progress - 480 != 18) {
            Bitmap cachedBitmap = App.loadCachedBitmap("balls", key);
            if (cachedBitmap != null) {
                return cachedBitmap;
            }
            cachedBitmap = ResistorColors.adjustBitmap(AppUtils.loadAssetBitmap("balls/" + d + "/red.png"), colorIndex);
            // A failed tint is not cached, so the next call tries again.
            if (cachedBitmap != null) {
                App.saveBitmapToCache(cachedBitmap, "balls", key);
            }
            return cachedBitmap;
        }
        return AppUtils.loadAssetBitmap("balls/" + d + "/" + ResistorColors.getColorKey(colorIndex) + ".png");
    }

    /**
     * Index 6 returns the untinted layer asset. Other indexes are tinted from that asset and
     * cached under a key such as "300_l2_5".
     */
    public Bitmap loadPiece(int layer, int group, int img) {
        if (img == 6) {
            return AppUtils.loadAssetBitmap("balls/" + group + "/l" + layer + ".png");
        }
        String str = group + "_l" + layer + "_" + img;
        Bitmap cachedBitmap = App.loadCachedBitmap("balls", str);
        if (cachedBitmap != null) {
            return cachedBitmap;
        }
        cachedBitmap = ResistorColors.adjustBitmap(AppUtils.loadAssetBitmap("balls/" + group + "/l" + layer + ".png"), img);
        App.saveBitmapToCache(cachedBitmap, "balls", str);
        return cachedBitmap;
    }

    /**
     * With a variant, each hyphen-separated part is looked up as a string-resource name and the
     * results are rejoined with hyphens. Without a variant, the name comes from the group and
     * progress, and unknown groups give an empty string.
     */
    public String getDisplayName() {
        int i = 0;
        if (this.variant != null) {
            String str;
            if (this.variant.contains("-")) {
                String[] split = this.variant.split("-");
                String[] strArr = new String[split.length];
                while (i < split.length) {
                    strArr[i] = App.getStringByName(split[i]);
                    i++;
                }
                str = "-";
                return TextUtils.join(str, strArr);
            }
            str = this.variant;
            return App.getStringByName(str);
        }
        int progress = getProgress();
        int count = this.group.getCount();
        switch (count % 1000) {
            case 100:
            case 150:
                // The colour index is progress minus the full count; for example, 103 - 100 = 3.
                return ResistorColors.getLocalizedName(progress - count);
            case 300:
                // Two-colour names read "first-second", taken from the same digits getImage uses.
                return ResistorColors.getLocalizedName((progress / 1000) % 100) + "-" + ResistorColors.getLocalizedName(progress / 100000);
            case 400:
            case 480:
                return ResistorColors.getLocalizedName(progress - count);
            case 510:
            case 511:
            case 512:
                return CountryFlags.getFlagName(progress / 1000);
            default:
                return "";
        }
    }

    public int getLabelColor() {
        // Compares the full count with 700, unlike the modulo used elsewhere.
        return this.group.getCount() == 700 ? SoundEffects.ball2Sound : SoundEffects.ballSound;
    }

    /**
     * Groups not listed, including 150 and 480, draw at 1.0.
     */
    public float getScale() {
        switch (this.group.getCount() % 1000) {
            case 100:
                return 1.5f;
            case 200:
                return 1.25f;
            case 300:
            case 400:
                return 0.75f;
            default:
                return 1.0f;
        }
    }
}
