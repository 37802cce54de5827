/*
 * Menu node of the headband shop for a packed value: base id in the low three digits, chosen color
 * indices two digits each above it. For one-layer bases getItems lists 20 headbands directly. For
 * two-layer bases getChildren first offers 20 color subsets, and once a first color is packed in,
 * getItems lists 20 headbands. As a result, exactly one of the two methods returns a list for any
 * node. renderPreview, getSubtitle and getTitle describe the node for its button and screen.
 */
package alvazo;

import android.graphics.Bitmap;
import android.util.SparseArray;

import java.util.ArrayList;

import me.pou.app_prem.App;

import app.shop.ItemCategory;
import app.shop.ShopSlot;
import app.shop2.ShopCatalog;
import app.util2.ResistorColors;

public class HeadbandSet extends ItemCategory {

    public HeadbandSet(int count){
        super(count);
    }

    private int getBaseId(int count){
        return count % 1000;
    }
    // Color indices are packed above the base id, two digits per part
    private int getPartValue(int count, int part){
        if(part == 1){
            return (count / 1000) % 100;
        }
        else if(part == 2){
            return (count / 100000) % 100;
        }
        return (count / 10000000);
    }
    private int getPartCount(int baseId){
        if(baseId == 3 ||
                baseId == 4 ||
                baseId == 5){
            return 2;
        }
        return 1;
    }

    @Override
    public ArrayList<ShopSlot> getItems(){
        // The third argument of packDigits is 3, 5 or 7, the same power of ten that getPartValue
        // divides by for parts 1, 2 and 3, and i runs over color indices 1 to 20.
        int count = getCount();
        int baseId = getBaseId(count);
        int partCount = getPartCount(baseId);
        // One-layer sets need no color choice, so their items come straight from the top-level
        // set.
        if(partCount == 1) {
            ArrayList<ShopSlot> items = new ArrayList<>();
            for (int i = 1; i <= 20; i++) {
                items.add(new Headband(this, ShopSlot.packDigits(count, i, 3)));
            }
            return items;
        }
        else if(partCount == 2){
            // Two-color sets list concrete alvazo only once the first color is set; before that
            // this returns null and getChildren supplies the sub-menu.
            int level1 = getPartValue(count, 1);
            if(level1 != 0) {
                ArrayList<ShopSlot> items = new ArrayList<>();
                for (int i = 1; i <= 20; i++) {
                    items.add(new Headband(this, ShopSlot.packDigits(count, i, 5)));
                }
                return items;
            }
        }
        else{
            int level1 = getPartValue(count, 1);
            if(level1 != 0) {
                int level2 = getPartValue(count, 2);
                if(level2 != 0) {
                    ArrayList<ShopSlot> items = new ArrayList<>();
                    for (int i = 1; i <= 20; i++) {
                        items.add(new Headband(this, ShopSlot.packDigits(count, i, 7)));
                    }
                    return items;
                }
            }
        }
        return null;
    }

    @Override
    public ArrayList<ItemCategory> getChildren(){
        int count = getCount();
        int baseId = getBaseId(count);
        int partCount = getPartCount(baseId);
        int level1 = getPartValue(count, 1);
        if(partCount > 1) {
            // A two-layer set with no first color yet offers 20 subsets, one per color index i in
            // the part-1 position.
            if (level1 == 0) {
                ArrayList<ItemCategory> items = new ArrayList<>();
                for (int i = 1; i <= 20; i++) {
                    items.add(new HeadbandSet(ShopSlot.packDigits(count, i, 3)));
                }
                return items;
            }
            else {
                if(partCount > 2){
                    int level2 = getPartValue(count, 2);
                    if(level2 == 0) {
                        ArrayList<ItemCategory> items = new ArrayList<>();
                        for (int i = 1; i <= 20; i++) {
                            items.add(new HeadbandSet(ShopSlot.packDigits(count, i, 5)));
                        }
                        return items;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Picks one representative headband to draw on the set's button. A top-level set (count equal
     * to its base id) uses a fixed sample per base. A color subset reuses its own colors, copying
     * level1 into an unset level2: count 12003 gives base 3, level1 12 and level2 0, which becomes
     * 12, so packThree(3, 12, 12) is looked up. Base ids outside 1 to 5 at the top level give
     * null.
     */
    public Bitmap renderPreview(ShopCatalog list, SparseArray<ArrayList<ShopSlot>> itemCache, SparseArray<ArrayList<ItemCategory>> subcatCache){
        int count = getCount();
        int baseId = getBaseId(count);
        int previewId = 0;
        if(count == baseId) {
            if (count == 1) {
                previewId = ShopSlot.packTwo(count, 6);
            }
            else if (count == 2) {
                previewId = ShopSlot.packTwo(count, 5);
            }
            else if (count == 3) {
                previewId = ShopSlot.packThree(count, 12, 14);
            }
            else if (count == 4) {
                previewId = ShopSlot.packThree(count, 4, 7);
            }
            else if (count == 5) {
                previewId = ShopSlot.packThree(count, 12, 8);
            }
        }
        else{
            int level1 = getPartValue(count, 1);
            int level2 = getPartValue(count, 2);
            if(level2 == 0){
                level2 = level1;
            }
            int partCount = getPartCount(baseId);
            if(partCount == 3){
                previewId = ShopSlot.packFour(baseId, level1, level2, level2);
            }
            else{
                previewId = ShopSlot.packThree(baseId, level1, level2);
            }
        }
        if(previewId != 0) {
            // The id is resolved through the catalog with the caller's caches and rendered at
            // preview size.
            Headband headband = (Headband)list.findItemCached(previewId, itemCache, subcatCache);
            if(headband != null){
                return headband.renderHeadband(true);
            }
        }
        return null;
    }

    /**
     * Button caption for a subset: empty at the top level, the second color's name once set,
     * otherwise the first color's name.
     */
    public String getSubtitle(){
        int count = getCount();
        int baseId = getBaseId(count);
        if(count == baseId){
            return "";
        }
        int level1 = getPartValue(count, 1);
        int level2 = getPartValue(count, 2);
        if(level1 != 0) {
            if(level2 == 0) {
                return ResistorColors.getLocalizedName(level1);
            }
            else{
                return ResistorColors.getLocalizedName(level2);
            }
        }
        return "";
    }
    /**
     * Screen title: a prompt to choose a color until a first color is set, then one name, or two
     * names joined by a hyphen.
     */
    public String getTitle(){
        int count = getCount();
        int level1 = getPartValue(count, 1);
        if(level1 == 0){
            return App.getStringByName("select_color");
        }
        String name = ResistorColors.getLocalizedName(level1);
        int level2 = getPartValue(count, 2);
        if(level2 == 0){
            return name;
        }
        return name + "-" + ResistorColors.getLocalizedName(level2);
    }
}
