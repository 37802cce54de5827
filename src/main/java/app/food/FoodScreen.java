package app.food;

import app.overlay.Popup;
import food.Food;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ShopSlot;
import app.state.GameState;
import java.util.ArrayList;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

public class FoodScreen extends Screen {

    private FoodCategory category;

    public FoodScreen(App app, GameState state, AppView view, Popup parent, FoodCategory category) {
        super(app, state, view, parent, true, category.getName());
        this.category = category;
    }

    @Override
    public ArrayList<Widget> createItems() {
        ArrayList<Widget> items = new ArrayList<>();

        // Slots come in the category's display order. Each is swapped for the matching entry from
        // state.foods, which must be a Food or the cast throws.
        ArrayList<ShopSlot> children = ((FoodCategory)category).getItems();
        for (ShopSlot child : children) {
            Food item = (Food) state.foods.getOrCreate(child);
            FoodItem button = new FoodItem(FoodScreen.this, item);
            items.add(button);
        }
        return items;
    }
}
