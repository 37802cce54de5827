/*
 * Describes one hat as a shop slot: it reads its category from its group, then prices it, rewards
 * it, names it and renders its picture. A hat either has an asset name, in which case it is drawn
 * from one image and named from the parts of that name, or has none, in which case its colors are
 * read from the digits of its id and each layer image is tinted through ResistorColors. Rendered
 * hats, tinted layers and preview-sized assets are cached through App by path and key, so repeat
 * calls return the stored bitmap instead of rebuilding it. Draw offsets are fixed per category.
 */
package app.hats;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;

import drawing.CanvasDrawer;
import me.pou.app_prem.App;
import app.shop.ItemCategory;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import graphics.Sprite;
import app.state.GameState;
import app.util2.AppUtils;
import app.util2.ResistorColors;

public class Hat extends ShopSlot {
    /**
     * Image name inside the category folder for hats with a fixed look; null for hats built from
     * colored layers, which sends renderBitmap and getDisplayName to their id-decoding branches.
     */
    private String assetName;

    public Hat(ItemCategory itemCategory, int i, String str) {
        super(itemCategory, i);
        this.assetName = str;
    }

    /**
     * True only for 650 and 900; HatCategory.getItems then keeps a second color equal to the first
     * instead of skipping it.
     */
    public static boolean allowsSameColors(int i) {
        return i == 650 || i == 900;
    }

    /**
     * Full-size images are loaded straight from assets with no caching. Previews are looked up
     * under hats/previews/<path> with key "6"; on a miss the full asset is loaded, shrunk and
     * stored there, so the next call skips that work.
     */
    private Bitmap loadBitmap(String path, boolean preview) {
        if (!preview) {
            return AppUtils.loadAssetBitmap("hats/" + path + ".png");
        }
        StringBuilder sb = new StringBuilder();
        sb.append("hats/previews/");
        sb.append(path);
        String cachePath = sb.toString();
        Bitmap loadCachedBitmap = App.loadCachedBitmap(cachePath, "6");
        if (loadCachedBitmap != null) {
            return loadCachedBitmap;
        }
        Bitmap loadAssetBitmap = AppUtils.loadAssetBitmap("hats/" + path + ".png");
        float scale = App.scaleX;
        // The box scales with App.scaleX; with scaleX 2, for example, the preview fits within 280
        // by 220.
        Bitmap fitToBounds = AppUtils.fitToBounds(loadAssetBitmap, scale * 140.0f, scale * 110.0f);
        App.saveBitmapToCache(fitToBounds, cachePath, "6");
        return fitToBounds;
    }

    /**
     * Requires the slot's group to be a HatCategory, or the cast throws ClassCastException.
     */
    private int getCategoryId() {
        return ((HatCategory) this.group).getNormalizedId();
    }

    /**
     * For the six single-color ranges the layer is ignored and the color is the offset from the
     * category, so hat 617 in category 600 gives 17. Other ids are decoded in digit pairs: layer 1
     * from id/1000, layer 2 from id/100000, each modulo 100, and layer 3 from all digits at
     * id/10000000 and above. Id 140604804, for example, gives 4, 6 and 14.
     */
    private int getColorIndex(int id, int layer) {
        int categoryId = getCategoryId();
        return (categoryId == 580 || categoryId == 600 || categoryId == 620 || categoryId == 740 || categoryId == 760 || categoryId == 780) ? id - categoryId : layer == 1 ? (id / 1000) % 100 : layer == 2 ? (id / 100000) % 100 : id / 10000000;
    }

    /**
     * Layer images live at <category>/l<layer>. The tinted result is cached under hats/, plus
     * previews/ when preview is set, followed by that path and keyed by the color number, so each
     * layer and color pair is tinted once per size.
     */
    private Bitmap loadLayer(int categoryId, int layer, int color, boolean preview) {
        String path = categoryId + "/l" + layer;
        // Color 6 uses the layer image as it is
        if (color == 6) {
            return loadBitmap(path, preview);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("hats/");
        sb.append(preview ? "previews/" : "");
        sb.append(path);
        String cachePath = sb.toString();
        StringBuilder sb3 = new StringBuilder();
        sb3.append("");
        sb3.append(color);
        String cacheKey = sb3.toString();
        Bitmap loadCachedBitmap = App.loadCachedBitmap(cachePath, cacheKey);
        if (loadCachedBitmap != null) {
            return loadCachedBitmap;
        }
        // The source is loaded at the requested size first, so a preview is tinted after it has
        // been shrunk.
        Bitmap adjustBitmap = ResistorColors.adjustBitmap(loadBitmap(path, preview), color);
        App.saveBitmapToCache(adjustBitmap, cachePath, cacheKey);
        return adjustBitmap;
    }

    /**
     * Layer count for a normalized category id: 2 for 200, 650, 900, 802 and 803, 3 for 804, and 1
     * for any other id. HatCategory uses it to decide how many color levels of menus to build.
     */
    public static int getLayerCount(int i) {
        if (i == 200 || i == 650 || i == 900 || i == 802 || i == 803) {
            return 2;
        }
        return i == 804 ? 3 : 1;
    }

    @Override // app.shop.ShopSlot
    public int getType() {
        return 11;
    }

    /**
     * Price by normalized category; the item argument is not read. Within categories 100 and 500
     * the price also depends on the hat id from getProgress, and any category or id not listed
     * gives 0.
     */
    @Override // app.shop.ShopSlot
    public int getPriceFor(PurchasableItem purchasableItem) {
        int id = getProgress();
        int categoryId = getCategoryId();
        if (categoryId == 100) {
            if (id == 101) {
                return 499;
            }
            // Ids 107 to 111 climb in steps of 500 from 1999: 109 gives 1999 + 2 × 500 = 2999, and
            // 111 gives 3999.
            return (id == 102 || id == 103 || id == 104) ? 999 : (id == 113 || id == 112 || id == 114 || id == 115 || id == 105 || id == 106) ? 1499 : (id < 107 || id > 111) ? 0 : 1999 + ((id - 107) * 500);
        } else if (categoryId != 200) {
            if (categoryId == 300) {
                return 2499;
            }
            if (categoryId == 310) {
                return 2999;
            }
            if (categoryId == 400) {
                return 3999;
            }
            if (categoryId != 500) {
                if (categoryId == 580) {
                    return 2499;
                }
                if (categoryId == 600) {
                    return 1499;
                }
                if (categoryId == 620) {
                    return 2999;
                }
                if (categoryId == 650) {
                    return 2499;
                }
                if (categoryId == 700) {
                    return 3999;
                }
                if (categoryId == 740) {
                    return 1499;
                }
                if (categoryId != 760) {
                    if (categoryId != 780) {
                        if (categoryId != 900) {
                            if (categoryId == 801) {
                                return 499;
                            }
                            if (categoryId == 802) {
                                return 599;
                            }
                            if (categoryId == 803) {
                                return 699;
                            }
                            return (categoryId == 804 || categoryId == 805) ? 4999 : 0;
                        }
                        return 2999;
                    }
                    return 3499;
                }
                return 3499;
            } else if (id == 501) {
                return 999;
            } else {
                return 1499;
            }
        } else {
            return 1999;
        }
    }

    /**
     * Reward is chosen the same way as the price: by category, and by hat id within 100 and 500.
     * Unlisted cases give 0.
     */
    @Override // app.shop.ShopSlot
    public int getRewardFor(PurchasableItem purchasableItem) {
        int id = getProgress();
        // Read on every call, so level-based rewards follow the current value; a maxLevel of 12
        // gives 13 for hats 105, 106, 112 to 115 and for category 700.
        int levelReward = GameState.maxLevel.getValue() + 1;
        int categoryId = getCategoryId();
        if (categoryId == 100) {
            if (id == 101) {
                return 1;
            }
            if (id == 102 || id == 103 || id == 104) {
                return 5;
            }
            // Ids 107 to 111 map to 10, 15, 20, 20 and 40.
            return (id == 113 || id == 112 || id == 114 || id == 115 || id == 105 || id == 106) ? levelReward : id == 107 ? 10 : id == 108 ? 15 : (id == 109 || id == 110) ? 20 : id == 111 ? 40 : 0;
        } else if (categoryId != 200) {
            if (categoryId == 300) {
                return 20;
            }
            if (categoryId == 310) {
                return 25;
            }
            if (categoryId == 400) {
                return 35;
            }
            if (categoryId != 500) {
                if (categoryId == 580 || categoryId == 620) {
                    return 80;
                }
                if (categoryId == 600 || categoryId == 740) {
                    return 40;
                }
                if (categoryId == 650) {
                    return 60;
                }
                if (categoryId == 700) {
                    return levelReward;
                }
                if (categoryId == 760) {
                    return 45;
                }
                if (categoryId == 780) {
                    return 50;
                }
                if (categoryId == 900) {
                    return 40;
                }
                if (categoryId == 801) {
                    return 20;
                }
                if (categoryId == 802) {
                    return 25;
                }
                if (categoryId == 803) {
                    return 30;
                }
                return (categoryId == 804 || categoryId == 805) ? 60 : 0;
            } else if (id == 501) {
                return 30;
            } else {
                return 35;
            }
        } else {
            return 15;
        }
    }

    /**
     * Builds the hat's whole picture, preview-sized when z is true. The result is cached under
     * hats or hats/options and keyed by hat id, so layers are composed only on the first call for
     * each id and size. Layered hats are drawn on a canvas the size of layer 1, and the drawing
     * order decides which layer lies on top.
     */
    public Bitmap renderBitmap(final boolean z) {
        final int id = getProgress();
        final int categoryId = getCategoryId();
        StringBuilder sb = new StringBuilder();
        sb.append("hats");
        sb.append(z ? "/options" : "");
        String cachePath = sb.toString();
        StringBuilder sb3 = new StringBuilder();
        sb3.append("");
        sb3.append(id);
        String cacheKey = sb3.toString();
        Bitmap loadCachedBitmap = App.loadCachedBitmap(cachePath, cacheKey);
        if (loadCachedBitmap != null) {
            return loadCachedBitmap;
        }
        Bitmap bitmap = null;
        if (this.assetName != null) {
            // Hat 702 has no image of its own: it reuses its category's red image, tinted with
            // color 16.
            if (id == 702) {
                bitmap = ResistorColors.adjustBitmap(loadBitmap(categoryId + "/red", z), 16);
            } else {
                bitmap = loadBitmap(categoryId + "/" + this.assetName, z);
            }
        } else {
            final int firstColor = getColorIndex(id, 1);
            final int layerCount = getLayerCount(categoryId);
            // Category 620 in color 1 uses a separate black image instead of tinting layer 1.
            final Bitmap base = (categoryId == 620 && firstColor == 1) ? loadBitmap(categoryId + "/black", z) : loadLayer(categoryId, 1, firstColor, z);
            if (layerCount > 1) {
                // If layer 1 fails to load, a multi-layer hat's bitmap stays null, and null is
                // returned.
                if (base != null) {
                    bitmap = AppUtils.drawToBitmap(base.getWidth(), base.getHeight(), new CanvasDrawer() {
                        @Override // graphics.CanvasDrawer
                        public void draw(Canvas canvas) {
                            new Sprite(base).draw(canvas);
                            // Layer 2 is painted over the base in the hat's second color.
                            new Sprite(Hat.this.loadLayer(categoryId, 2, Hat.this.getColorIndex(id, 2), z)).draw(canvas);
                            if (layerCount > 2) {
                                new Sprite(Hat.this.loadLayer(categoryId, 3, Hat.this.getColorIndex(id, 3), z)).draw(canvas);
                                return;
                            }
                            // Two-layer 803 hats add a third image in the first color, and 200
                            // adds it untinted as color 6; the other two-layer categories stop at
                            // layer 2.
                            if (categoryId == 803) {
                                new Sprite(Hat.this.loadLayer(categoryId, 3, firstColor, z)).draw(canvas);
                            } else if (categoryId == 200) {
                                new Sprite(Hat.this.loadLayer(categoryId, 3, 6, z)).draw(canvas);
                            }
                        }
                    });
                }
            } else if (categoryId == 780) {
                // Single-layer 780 hats get the fixed overlay image o drawn over the tinted base.
                bitmap = AppUtils.drawToBitmap(base.getWidth(), base.getHeight(), new CanvasDrawer() {
                    @Override // graphics.CanvasDrawer
                    public void draw(Canvas canvas) {
                        new Sprite(base).draw(canvas);
                        new Sprite(Hat.this.loadBitmap(categoryId + "/o", z)).draw(canvas);
                    }
                });
            } else {
                bitmap = base;
            }
        }
        App.saveBitmapToCache(bitmap, cachePath, cacheKey);
        return bitmap;
    }

    /**
     * Named hats look up each dash-separated part of the asset name as a string resource and
     * rejoin the results with dashes, so "black-white" becomes the localized black, a dash and the
     * localized white.
     */
    public String getDisplayName() {
        String str = this.assetName;
        if (str != null) {
            if (str.contains("-")) {
                String[] split = this.assetName.split("-");
                String[] strArr = new String[split.length];
                for (int i = 0; i < split.length; i++) {
                    strArr[i] = App.getStringByName(split[i]);
                }
                return TextUtils.join("-", strArr);
            }
            return App.getStringByName(this.assetName);
        }
        int id = getProgress();
        int categoryId = ((HatCategory) this.group).getNormalizedId();
        // Packed ids: colors is the id without its last three digits, and each color is a pair of
        // digits taken from it. Id 413650, for example, gives colors 413, first color 13 and
        // second color 4, so the name is name 13, a dash and name 4. A set third color returns
        // only its own name, and a zero first color gives an empty string.
        if (categoryId != 580 && categoryId != 600 && categoryId != 620 && categoryId != 740 && categoryId != 760 && categoryId != 780) {
            int colors = id / 1000;
            int firstColor = colors % 100;
            if (firstColor != 0) {
                String name = ResistorColors.getLocalizedName(firstColor);
                int secondColor = colors / 100 % 100;
                if (secondColor != 0) {
                    int thirdColor = colors / 10000 % 100;
                    if (thirdColor != 0) {
                        return ResistorColors.getLocalizedName(thirdColor);
                    }
                    return name + "-" + ResistorColors.getLocalizedName(secondColor);
                }
                return name;
            }
            return "";
        }
        // Single-color ranges name the offset from the category; 766 in category 760 gives color
        // 6's name.
        return ResistorColors.getLocalizedName(id - categoryId);
    }

    /**
     * Vertical draw offset per category; 100, 200, 500, 650, 740, 804, 805, 900 and any unlisted
     * id get 0.
     */
    public int getOffsetY() {
        int categoryId = getCategoryId();
        if (categoryId == 300 || categoryId == 310) {
            return 40;
        }
        if (categoryId != 400) {
            if (categoryId != 580) {
                if (categoryId != 600) {
                    if (categoryId != 620) {
                        if (categoryId != 700) {
                            if (categoryId != 760) {
                                if (categoryId != 780) {
                                    return (categoryId == 801 || categoryId == 802 || categoryId == 803) ? -50 : 0;
                                }
                                return 1;
                            }
                            return 5;
                        }
                        return 20;
                    }
                    return -30;
                }
                return -20;
            }
            return 11;
        }
        return 25;
    }

    /**
     * Horizontal draw offset per category: negative for each listed one, 0 for any other id.
     */
    public int getOffsetX() {
        int categoryId = getCategoryId();
        if (categoryId == 100 || categoryId == 500) {
            return -160;
        }
        if (categoryId == 200) {
            return -187;
        }
        if (categoryId == 300 || categoryId == 310 || categoryId == 400) {
            return -150;
        }
        if (categoryId == 580) {
            return -135;
        }
        if (categoryId == 600) {
            return -147;
        }
        if (categoryId == 620) {
            return -156;
        }
        if (categoryId == 650) {
            return -158;
        }
        if (categoryId == 700) {
            return -170;
        }
        if (categoryId == 740) {
            return -180;
        }
        if (categoryId == 760) {
            return -205;
        }
        if (categoryId == 780) {
            return -210;
        }
        if (categoryId != 900) {
            if (categoryId == 801 || categoryId == 802 || categoryId == 803) {
                return -130;
            }
            if (categoryId == 804) {
                return -153;
            }
            return categoryId == 805 ? -145 : 0;
        }
        return -122;
    }
}
