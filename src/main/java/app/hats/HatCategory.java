/*
 * Models the tree of hat menus and the hats at its leaves. A category is an int id: either a fixed
 * top-level id, or a base hat id with color indexes packed above its last three digits, which
 * normalize and colorIndex take apart. getChildren adds one color level at a time until only the
 * last color is left open; at that point it returns null and getItems lists the hats, one for each
 * remaining color. fromHatId maps a hat id back to the category that lists it, and renderPreview
 * and the naming methods use the same decoding to pick a sample hat and a label.
 */
package app.hats;

import android.graphics.Bitmap;
import android.util.SparseArray;

import java.util.ArrayList;

import app.shop2.ShopCatalog;
import me.pou.app_prem.App;
import app.shop.ItemCategory;
import app.shop.ShopSlot;
import app.util2.ResistorColors;

public class HatCategory extends ItemCategory {
    public HatCategory(int i) {
        super(i);
    }

    // Reduces a packed color variant id to its base hat id; other ids are returned unchanged
    private int normalize(int id) {
        // 413650 gives 650, while ids such as 617 or 3000 are not packed and come back unchanged.
        int baseId = id % 1000;
        return (baseId == 200 || baseId == 650 || baseId == 900 || (baseId >= 801 && baseId <= 805)) ? baseId : id;
    }

    // Extracts the color index of the given layer (1, 2 or 3) from a packed id
    private int colorIndex(int id, int layer) {
        // Same digit layout as Hat.getColorIndex; a zero means that layer's color has not been
        // chosen in this id.
        return layer == 1 ? (id / 1000) % 100 : layer == 2 ? (id / 100000) % 100 : id / 10000000;
    }

    /**
     * Ids that are their own base use the fixed table. Packed 200, 650, 900, 802 and 803 ids
     * return the first color's key. An 804 id with both colors set joins their localized names
     * with a dash; with fewer colors it defers to getNameFor. Every other case gives an empty
     * string.
     */
    private String getNameKey(int id, int baseId) {
        if (id == baseId || baseId == 0) {
            switch (id) {
                case 100:
                    return "Mafia";
                case 200:
                    return "witch";
                case 300:
                    return "white";
                case 310:
                    return "colors";
                case 400:
                    return "Ascot";
                case 500:
                    return "pirate";
                case 580:
                    return "Beret";
                case 600:
                    return "Cap";
                case 620:
                    return "Rap Cap";
                case 650:
                    return "police";
                case 700:
                    return "santa";
                case 740:
                    return "Bobble";
                case 760:
                    return "gnome";
                case 780:
                    return "elf";
                case 900:
                    return "headphones";
                case 3000:
                    return "Posh";
                case 7000:
                    return "christmas";
                case 8000:
                    return "head_bow";
                case 801:
                case 802:
                case 803:
                    return "select_color";
                case 804:
                    return "crown";
                case 805:
                    return "tiara";
                default:
                    break;
            }
        }
        if (baseId == 200 || baseId == 650 || baseId == 900) {
            return ResistorColors.getColorKey(colorIndex(id, 1));
        }
        switch (baseId) {
            case 802:
            case 803:
                return ResistorColors.getColorKey(colorIndex(id, 1));
            case 804:
                int secondColor = colorIndex(id, 2);
                return secondColor != 0 ? ResistorColors.getLocalizedName(colorIndex(id, 1)) + "-" + ResistorColors.getLocalizedName(secondColor) : getNameFor(id, baseId);
            default:
                return "";
        }
    }

    /**
     * Covers the 20 ids after base; base 600, for example, covers 601 to 620.
     */
    private static boolean inRangeOf(int id, int base) {
        return id >= base + 1 && id <= base + 20;
    }

    private static boolean inRange(int id, int min, int max) {
        return id >= min && id <= max;
    }

    /**
     * Finds the category whose item list holds the given hat id. The ranges are tested in this
     * order and each one includes its end, so 620 belongs to 600 while 621 to 640 go to 620. Hats
     * 300 to 318 map to the parent 3000, not to 300 or 310. The remaining ids are packed, and
     * dropping the last color gives the category: hat 413650 gives 13650, and an 804 hat keeps
     * only its first two colors.
     */
    public static final HatCategory fromHatId(int i) {
        if (inRangeOf(i, 600)) {
            return new HatCategory(600);
        }
        if (inRangeOf(i, 620)) {
            return new HatCategory(620);
        }
        if (inRangeOf(i, 580)) {
            return new HatCategory(580);
        }
        if (inRangeOf(i, 740)) {
            return new HatCategory(740);
        }
        if (inRangeOf(i, 760)) {
            return new HatCategory(760);
        }
        if (inRangeOf(i, 780)) {
            return new HatCategory(780);
        }
        if (inRange(i, 101, 115)) {
            return new HatCategory(100);
        }
        if (inRange(i, 300, 318)) {
            return new HatCategory(3000);
        }
        if (inRange(i, 401, 409)) {
            return new HatCategory(400);
        }
        if (inRange(i, 501, 506)) {
            return new HatCategory(500);
        }
        if (inRange(i, 701, 702)) {
            return new HatCategory(700);
        }
        int baseId = i % 1000;
        return (baseId == 200 || baseId == 650 || baseId == 900 || baseId == 802 || baseId == 803) ? new HatCategory(i % 100000) : baseId == 804 ? new HatCategory(i % 10000000) : new HatCategory(baseId);
    }

    /**
     * Lists the hats of a leaf category. Named categories build fixed lists in display order,
     * which is not id order for 100 and 310. Single-color ranges hold the 20 ids after the
     * category. Packed categories add one hat for each color from 1 to 20 through packDigits. A
     * two-layer id with no first color, or a three-layer id missing either of its first two
     * colors, gets null; those ids are served by getChildren.
     */
    @Override // app.shop.ItemCategory
    public ArrayList<ShopSlot> getItems() {
        int id = getCount();
        ArrayList<ShopSlot> items = null;
        int i = 1;
        if (id == 100) {
            items = new ArrayList<>();
            items.add(new Hat(this, 101, "black-white"));
            items.add(new Hat(this, 102, "black-red"));
            items.add(new Hat(this, 103, "black-pink"));
            items.add(new Hat(this, 104, "black-purple"));
            items.add(new Hat(this, 113, "green-black"));
            items.add(new Hat(this, 112, "blue-black"));
            items.add(new Hat(this, 114, "orange-black"));
            items.add(new Hat(this, 115, "rose-black"));
            items.add(new Hat(this, 105, "purple-black"));
            items.add(new Hat(this, 106, "purple-yellow"));
            items.add(new Hat(this, 107, "yellow-black"));
            items.add(new Hat(this, 108, "white-black"));
            items.add(new Hat(this, 109, "white-red"));
            items.add(new Hat(this, 110, "red-black"));
            items.add(new Hat(this, 111, "gold-black"));
            return items;
        }
        if (id == 300) {
            items = new ArrayList<>();
            items.add(new Hat(this, 301, "white-1"));
            items.add(new Hat(this, 302, "white-2"));
            items.add(new Hat(this, 303, "white-3"));
            items.add(new Hat(this, 304, "white-4"));
            items.add(new Hat(this, 305, "white-5"));
            items.add(new Hat(this, 306, "white-6"));
            items.add(new Hat(this, 307, "white-7"));
            items.add(new Hat(this, 308, "white-8"));
            items.add(new Hat(this, 309, "white-9"));
            return items;
        }
        if (id == 310) {
            items = new ArrayList<>();
            items.add(new Hat(this, 311, "red"));
            items.add(new Hat(this, 312, "green"));
            items.add(new Hat(this, 313, "blue"));
            items.add(new Hat(this, 314, "yellow"));
            items.add(new Hat(this, 315, "orange"));
            items.add(new Hat(this, 317, "purple"));
            items.add(new Hat(this, 316, "rose"));
            items.add(new Hat(this, 318, "black"));
            return items;
        }
        if (id == 580 || id == 600 || id == 620 || id == 740 || id == 760 || id == 780) {
            items = new ArrayList<>();
            while (i <= 20) {
                items.add(new Hat(this, id + i, null));
                i++;
            }
            return items;
        }
        if (id == 400) {
            items = new ArrayList<>();
            items.add(new Hat(this, 401, "white"));
            items.add(new Hat(this, 402, "red"));
            items.add(new Hat(this, 403, "green"));
            items.add(new Hat(this, 404, "orange"));
            items.add(new Hat(this, 405, "blue"));
            items.add(new Hat(this, 406, "yellow"));
            items.add(new Hat(this, 407, "pink"));
            items.add(new Hat(this, 408, "violet"));
            items.add(new Hat(this, 409, "black"));
            return items;
        }
        if (id == 500) {
            items = new ArrayList<>();
            items.add(new Hat(this, 501, "white"));
            items.add(new Hat(this, 502, "yellow"));
            items.add(new Hat(this, 503, "green"));
            items.add(new Hat(this, 504, "blue"));
            items.add(new Hat(this, 505, "red"));
            items.add(new Hat(this, 506, "purple"));
            return items;
        }
        if (id == 700) {
            items = new ArrayList<>();
            items.add(new Hat(this, 701, "red"));
            items.add(new Hat(this, 702, "green"));
            return items;
        }
        int baseId = normalize(id);
        // Derived from the normalized base, so 801 and 805 have one layer and list their colors
        // directly, without submenus.
        int layerCount = Hat.getLayerCount(baseId);
        if (layerCount == 1) {
            items = new ArrayList<>();
            while (i <= 20) {
                items.add(new Hat(this, ShopSlot.packDigits(id, i, 3), null));
                i++;
            }
            return items;
        }
        if (layerCount == 2) {
            int firstColor = colorIndex(id, 1);
            boolean sameColors = Hat.allowsSameColors(baseId);
            if (firstColor != 0) {
                items = new ArrayList<>();
                while (i <= 20) {
                    // For 200, 802 and 803 the first color is skipped so the two layers differ,
                    // which leaves 19 hats; 650 and 900 keep all 20.
                    if (sameColors || firstColor != i) {
                        items.add(new Hat(this, ShopSlot.packDigits(id, i, 5), null));
                    }
                    i++;
                }
                return items;
            }
        } else if (colorIndex(id, 1) != 0 && colorIndex(id, 2) != 0) {
            items = new ArrayList<>();
            while (i <= 20) {
                items.add(new Hat(this, ShopSlot.packDigits(id, i, 7), null));
                i++;
            }
            return items;
        }
        return items;
    }

    /**
     * Returns a category's submenus, or null when it lists hats instead. The group ids 8000, 3000
     * and 7000 have fixed children. A multi-layer base gets 20 children for the first color while
     * that color is zero, and a three-layer base gets another 20 for the second color. Every other
     * id yields null, which HatCategoryButton treats as a leaf.
     */
    @Override // app.shop.ItemCategory
    public ArrayList<ItemCategory> getChildren() {
        int id = getCount();
        ArrayList<ItemCategory> children = null;
        if (id == 8000) {
            children = new ArrayList<>();
            children.add(new HatCategory(801));
            children.add(new HatCategory(802));
            children.add(new HatCategory(803));
        } else if (id == 3000) {
            children = new ArrayList<>();
            children.add(new HatCategory(300));
            children.add(new HatCategory(310));
        } else if (id == 7000) {
            children = new ArrayList<>();
            children.add(new HatCategory(700));
            children.add(new HatCategory(780));
            children.add(new HatCategory(760));
        } else {
            int layerCount = Hat.getLayerCount(normalize(id));
            if (layerCount > 1) {
                if (colorIndex(id, 1) == 0) {
                    children = new ArrayList<>();
                    for (int i = 1; i <= 20; i++) {
                        children.add(new HatCategory(ShopSlot.packDigits(id, i, 3)));
                    }
                } else if (layerCount > 2 && colorIndex(id, 2) == 0) {
                    children = new ArrayList<>();
                    for (int i = 1; i <= 20; i++) {
                        children.add(new HatCategory(ShopSlot.packDigits(id, i, 5)));
                    }
                }
            }
        }
        return children;
    }

    /**
     * The base id that Hat's per-category tables, such as prices and layer counts, are keyed on.
     */
    public int getNormalizedId() {
        return normalize(getCount());
    }

    // Picks a representative hat of this category and renders it as the category preview
    public Bitmap renderPreview(ShopCatalog shopCatalog, SparseArray<ArrayList<ShopSlot>> sparseArray, SparseArray<ArrayList<ItemCategory>> sparseArray2) {
        int id = getCount();
        int baseId = normalize(id);
        int previewId = 0;
        // Top-level ids map to a fixed sample hat id, built with the ShopSlot packers where colors
        // are needed.
        if (id == baseId || baseId == 0) {
            switch (id) {
                case 100:
                    previewId = 110;
                    break;
                case 200:
                    previewId = ShopSlot.packThree(200, 1, 9);
                    break;
                case 300:
                    previewId = 303;
                    break;
                case 310:
                    previewId = 317;
                    break;
                case 400:
                    previewId = 408;
                    break;
                case 500:
                    previewId = 501;
                    break;
                case 580:
                    previewId = 582;
                    break;
                case 600:
                    previewId = 617;
                    break;
                case 620:
                    previewId = 638;
                    break;
                case 650:
                    previewId = ShopSlot.packThree(650, 13, 4);
                    break;
                case 700:
                case 7000:
                    previewId = 701;
                    break;
                case 740:
                    previewId = 759;
                    break;
                case 760:
                    previewId = 766;
                    break;
                case 780:
                    previewId = 796;
                    break;
                case 900:
                    previewId = ShopSlot.packThree(900, 6, 20);
                    break;
                case 3000:
                    previewId = 315;
                    break;
                case 8000:
                    previewId = ShopSlot.packTwo(801, 6);
                    break;
                case 801:
                    previewId = ShopSlot.packTwo(801, 16);
                    break;
                case 802:
                    previewId = ShopSlot.packThree(802, 6, 18);
                    break;
                case 803:
                    previewId = ShopSlot.packThree(803, 10, 3);
                    break;
                case 804:
                    previewId = ShopSlot.packFour(804, 4, 6, 14);
                    break;
                case 805:
                    previewId = ShopSlot.packTwo(805, 18);
                    break;
            }
        } else {
            // Colored submenus show a hat in their own first color. When the second color is unset
            // it copies the first. The two-layer branches pick a contrasting second color that
            // differs from the first; a 650 submenu with first color 4, for example, uses 3
            // instead of 4.
            int firstColor = colorIndex(id, 1);
            int secondColor = colorIndex(id, 2);
            if (secondColor == 0) {
                secondColor = firstColor;
            }
            if (Hat.getLayerCount(baseId) == 3) {
                previewId = ShopSlot.packFour(baseId, firstColor, secondColor, secondColor);
            } else if (baseId == 200) {
                previewId = ShopSlot.packThree(baseId, firstColor, firstColor != 1 ? 1 : 9);
            } else if (baseId == 650) {
                previewId = ShopSlot.packThree(baseId, firstColor, firstColor != 4 ? 4 : 3);
            } else if (baseId == 900) {
                previewId = ShopSlot.packThree(baseId, firstColor, firstColor == 20 ? 18 : 20);
            } else {
                previewId = ShopSlot.packThree(baseId, firstColor, firstColor == 18 ? 1 : 18);
            }
        }
        // A previewId of 0, or a hat the catalog cannot find, gives a null preview. Otherwise the
        // hat renders with z true, which is the preview-sized variant kept in its own cache entry.
        if (previewId != 0) {
            Hat hat = (Hat) shopCatalog.findItemCached(previewId, sparseArray, sparseArray2);
            if (hat != null) {
                return hat.renderBitmap(true);
            }
        }
        return null;
    }

    /**
     * Button label: the key from getNameFor, looked up as a string resource.
     */
    public String getHatName() {
        int id = getCount();
        return App.getStringByName(getNameFor(id, normalize(id)));
    }

    /**
     * Top-level 801 to 803 get an empty key. An 804 category with a first color is named after its
     * second color if that is set, otherwise after its first. Everything else goes through
     * getNameKey.
     */
    public String getNameFor(int id, int baseId) {
        if ((id == baseId || baseId == 0) && (id == 801 || id == 802 || id == 803)) {
            return "";
        }
        if (baseId == 804) {
            int firstColor = colorIndex(id, 1);
            if (firstColor != 0) {
                int secondColor = colorIndex(id, 2);
                return ResistorColors.getColorKey(secondColor != 0 ? secondColor : firstColor);
            }
        }
        return getNameKey(id, baseId);
    }

    /**
     * Title for a category's hat list. It calls getNameKey directly, so it bypasses getNameFor's
     * 801 to 803 and 804 cases.
     */
    public String getBaseName() {
        int id = getCount();
        return App.getStringByName(getNameKey(id, normalize(id)));
    }
}
