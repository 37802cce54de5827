/*
 * Supplies the car catalog: shop type 33, key "carMod", no sub-categories and a fixed list of four
 * models.
 */
package car;

import app.shop.ItemCategory;
import app.shop.ShopSlot;
import app.shop2.ShopCatalog;

import java.util.ArrayList;

import car.mod.FirstCarModel;
import car.mod.FourthCarModel;
import car.mod.SecondCarModel;
import car.mod.ThirdCarModel;

public class CarModCategory extends ShopCatalog {
    public CarModCategory() {
        super(33);
    }

    @Override
    public String getLabel(int first, int second) {
        // Both arguments are ignored; the label is the key itself.
        return this.getKey();
    }

    @Override
    public ArrayList<ItemCategory> getSubCategories() {
        return null;
    }

    @Override
    public ArrayList<ShopSlot> getItemList() {
        // Each call builds new model instances in the same fixed order.
        ArrayList list = new ArrayList();
        list.add(new FirstCarModel());
        list.add(new SecondCarModel());
        list.add(new ThirdCarModel());
        list.add(new FourthCarModel());
        return list;
    }

    @Override
    public String getKey() {
        return "carMod";
    }

    @Override
    public ItemCategory getCategory(int id) {
        return null;
    }
}
