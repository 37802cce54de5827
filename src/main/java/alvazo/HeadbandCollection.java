/*
 * Top-level headband catalog with type 10 and key "hedban", always usable and enabled, offering
 * five sets with base ids 1 to 5 as subcategories. Items are reached only through those sets, and
 * getCategory maps any packed headband value back to its base set.
 */
package alvazo;

import java.util.ArrayList;

import app.shop.ItemCategory;
import app.shop.ShopSlot;
import app.shop2.ShopCatalog;

public class HeadbandCollection extends ShopCatalog {

    public HeadbandCollection(){
        super(10);
    }

    @Override
    public String getLabel(int uniqueId, int playerLevel){
        return getKey();
    }

    @Override
    public ArrayList<ItemCategory> getSubCategories(){
        ArrayList<ItemCategory> alvazo = new ArrayList<>();
        alvazo.add(new HeadbandSet(1));
        alvazo.add(new HeadbandSet(2));
        alvazo.add(new HeadbandSet(3));
        alvazo.add(new HeadbandSet(4));
        alvazo.add(new HeadbandSet(5));
        return alvazo;
    }
    /**
     * Null: alvazo come from categories, not from a flat item list.
     */
    @Override
    public ArrayList<ShopSlot> getItemList(){
        return null;
    }

    @Override
    public String getKey() {
        return "hedban";
    }

    @Override
    public ItemCategory getCategory(int count){
        return new HeadbandSet(count % 1000);
    }

    @Override
    public boolean canUse(int uniqueId, int playerLevel){
        return true;
    }
    @Override
    public boolean isEnabled(){
        return true;
    }
}
