/*
 * Catalog for the games list. It supplies a fixed key, no categories and a list of GameType slots
 * that GameState turns into saved per-game records.
 */
package game;

import app.shop.ItemCategory;
import app.shop.ShopSlot;
import app.shop2.ShopCatalog;

import java.util.ArrayList;

public class GameCatalog extends ShopCatalog {


    public GameCatalog() {
        super(9);
    }

    @Override
    public String getKey() {
        return "games";
    }

    @Override
    public ItemCategory getCategory(int id) {
        // Games have no categories, so callers always get null here and from getSubCategories.
        return null;
    }

    @Override
    public String getLabel(int id, int balance) {
        // The label ignores both id and balance and is always the key.
        return getKey();
    }

    @Override
    public ArrayList<ItemCategory> getSubCategories() {
        return null;
    }

    @Override
    public ArrayList<ShopSlot> getItemList() {
        // Every id from 1 to 32 appears exactly once, in the listed order rather than numeric
        // order; adding a game means adding its id here.
        ArrayList<ShopSlot> items = new ArrayList<>();
        items.add(new GameType(2));
        items.add(new GameType(20));
        items.add(new GameType(19));
        items.add(new GameType(25));
        items.add(new GameType(30));
        items.add(new GameType(1));
        items.add(new GameType(5));
        items.add(new GameType(4));
        items.add(new GameType(11));
        items.add(new GameType(12));
        items.add(new GameType(21));
        items.add(new GameType(17));
        items.add(new GameType(22));
        items.add(new GameType(24));
        items.add(new GameType(23));
        items.add(new GameType(7));
        items.add(new GameType(29));
        items.add(new GameType(27));
        items.add(new GameType(3));
        items.add(new GameType(16));
        items.add(new GameType(31));
        items.add(new GameType(26));
        items.add(new GameType(15));
        items.add(new GameType(18));
        items.add(new GameType(14));
        items.add(new GameType(32));
        items.add(new GameType(10));
        items.add(new GameType(13));
        items.add(new GameType(6));
        items.add(new GameType(28));
        items.add(new GameType(8));
        items.add(new GameType(9));
        return items;

    }
}
