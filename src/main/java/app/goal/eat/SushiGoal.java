/*
 * Capped-count eat goal over the items of FoodCategory(400). Progress sums each item's eaten count
 * up to the target and divides by target times item count, and completion needs every item at the
 * target. Id 141 is the only id with reward text, and the only one for which unlock fetches
 * outfits 501 and 502 and calls onAdWatched on each.
 */
package app.goal.eat;

import android.util.SparseArray;

import java.util.ArrayList;

import app.food.FoodCategory;
import food.Food;
import app.goal.Goal;
import app.shop.ItemCategory;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import app.state.GameState;
import app.util2.SequenceCounter;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

public class SushiGoal extends Goal {

    private SequenceCounter target;

    public SushiGoal(int id, int targetValue, int rewardCoins) {
        super(id, 140, rewardCoins);
        target = new SequenceCounter(targetValue);
    }

    @Override
    public String getDescription() {
        boolean variantB = (id == 141);
        // Id 141 picks the one-time string. Both strings get '@' replaced by the sushi label, and
        // only the N-times string gets '#' replaced by the target.
        String text = App.getStringRes(variantB ? R.string.eat_each_kind_1_time : R.string.eat_each_kind_N_times);
        text = text.replace("@", App.getStringRes(R.string.sushi));
        if(!variantB) {
            text = text.replace("#", "" + target.getValue());
        }
        return text;
    }

    @Override
    public String getRewardText() {
        // Only id 141 has a reward text, matching the only id that grants items in unlock.
        if(id != 141) {
            return null;
        }
        return App.getStringRes(R.string.unlocked) + ": " + App.getStringRes(R.string.outfits) + " > " + App.getStringRes(R.string.ninja) + " !";
    }

    @Override
    public float getProgress(GameState state) {
        int unitPerSlot = target.getValue();
        // With a target of 2 over four items eaten 2, 2, 1 and 0 times, the capped sum is 5 and
        // progress is 5 / 8 = 0.625.
        ArrayList<ShopSlot> list = new FoodCategory(400).getItems();
        int totalValue = 0;
        for(ShopSlot slot : list) {
            Food match = (Food) state.foods.getOrCreate(slot);
            totalValue += Math.min(match.eatenCount.getValue(), unitPerSlot);
        }
        return (float) totalValue / ((float) (unitPerSlot * list.size()));
    }

    @Override
    public boolean isComplete(GameState state) {
        int unitPerSlot = target.getValue();
        // Returns false at the first item below the target; an empty list returns true.
        ArrayList<ShopSlot> list = new FoodCategory(400).getItems();
        for(ShopSlot slot : list) {
            Food match = (Food) state.foods.getOrCreate(slot);
            if(match.eatenCount.getValue() < unitPerSlot) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void unlock(GameState state, AppView view) {
        if(id == 141) {
            // Both lookups share these exclusion arrays, so anything the first call records in
            // them is seen by the second.
            SparseArray<ArrayList<ShopSlot>> excludingSlots = new SparseArray<>();
            SparseArray<ArrayList<ItemCategory>> excludingItemsList = new SparseArray<>();
            PurchasableItem item = state.outfits.getOrCreateFromLists(501, excludingSlots, excludingItemsList);
            item.onAdWatched(state, view);
            item = state.outfits.getOrCreateFromLists(502, excludingSlots, excludingItemsList);
            item.onAdWatched(state, view);
        }
    }
}
