/*
 * Shop catalog for wheels under type 35, the same type CarWheel reports. It lists sixteen wheel
 * sets, 101 to 108 and 201 to 208, and is usable only from player level 158.
 */
package app.cars;

import java.util.ArrayList;

import app.shop.ItemCategory;
import app.shop.ShopSlot;
import app.shop2.ShopCatalog;

public class WheelCatalog extends ShopCatalog {

    @Override
    public String getLabel(int parentId, int playerLevel) {
        return getKey();
    }

    @Override
    public ArrayList<ItemCategory> getSubCategories() {
        ArrayList<ItemCategory> items = new ArrayList<>();
        // Two bands of eight sets, lining up with CarWheel's price and reward bands below 201 and
        // below 301.
        for (int i=101; i<=108; ++i) {
            items.add(new WheelSet(i));
        }
        for (int i=201; i<=208; ++i) {
            items.add(new WheelSet(i));
        }
        return items;
    }

    @Override
    public ArrayList<ShopSlot> getItemList() {
        return null;
    }

    @Override
    public String getKey() {
        return "carWhl";
    }

    public WheelCatalog() {
        super(35);
    }

    @Override
    public ItemCategory getCategory(int carLevel) {
        // Takes a packed wheel id and keeps only its last three digits, so 3101 yields new
        // WheelSet(101).
        return new WheelSet(CarWheel.unpackIndex(carLevel));
    }

    @Override
    public boolean canUse(int parentId, int playerLevel) {
        return playerLevel >= 158;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

}
