/*
 * Describes the outfits shop section to the shared catalog code: its key and label, a fixed list
 * of costume subcategories and the maturity gate for access. Category lookup and id mapping are
 * handed to Costume's static helpers.
 */
package app.costume;

import java.util.ArrayList;

import app.shop.ItemCategory;
import app.shop.ShopSlot;
import app.shop2.ShopCatalog;

public class OutfitCatalog extends ShopCatalog {

    public OutfitCatalog() {
        super(15);
    }

    @Override
    public String getKey() {
        return "outfits";
    }

    @Override
    public ItemCategory getCategory(int id) {
        return Costume.fromId(id);
    }

    @Override
    public boolean canUse(int adultness, int maturity) {
        // Only the maturity argument decides access and adultness is ignored, so any maturity of
        // 159 or more enables the section.
        return maturity >= 159;
    }

    @Override
    public String getLabel(int maturity, int level) {
        // Below maturity 2 the label is the literal "costumes"; from 2 upward it falls back to
        // getKey(), which gives "outfits".
        return maturity < 2 ? "costumes" : getKey();
    }

    @Override
    public ArrayList<ItemCategory> getSubCategories() {
        // A new list is built on each call, so a caller that changes it does not affect later
        // calls.
        ArrayList<ItemCategory> cats = new ArrayList<>();
        cats.add(new Costume(8000));
        cats.add(new Costume(820));
        cats.add(new Costume(2000));
        cats.add(new Costume(100));
        cats.add(new Costume(860));
        cats.add(new Costume(48000));
        cats.add(new Costume(527));
        cats.add(new Costume(3000));
        cats.add(new Costume(515));
        cats.add(new Costume(120));
        cats.add(new Costume(5001));
        cats.add(new Costume(5002));
        cats.add(new Costume(5004));

        return cats;
    }

    @Override
    public ArrayList<ShopSlot> getItemList() {
        return null;
    }

    @Override
    public int resolveId(int raw, int wellbeing, int level) {
        return Costume.normalizeId(raw, wellbeing, level);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
