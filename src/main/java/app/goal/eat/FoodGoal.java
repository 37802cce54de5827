/*
 * Goal that tracks eating across every item from PictureLoader.getAllItems. Progress caps each
 * item's eaten count in state.foods at the target, sums the capped counts and divides by target
 * times item count. Completion needs every item at the target. The description and the reward text
 * both switch on the goal id, and unlock fetches outfits from state.outfits for ids 111 to 113 and
 * calls onAdWatched on each one.
 */
package app.goal.eat;

import android.util.SparseArray;

import java.util.ArrayList;

import food.Food;
import app.food.PictureLoader;
import app.goal.Goal;
import app.shop.ItemCategory;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import app.state.GameState;
import app.util2.SequenceCounter;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

public class FoodGoal extends Goal {

    /**
     * Required eaten count per item, read through getValue on every check.
     */
    private SequenceCounter target;

    public FoodGoal(int id, int targetValue, int rewardCoins) {
        super(id, 110, rewardCoins);
        target = new SequenceCounter(targetValue);
    }

    @Override
    public String getDescription() {
        // Id 111 picks the one-time string and leaves it unchanged; every other id uses the
        // N-times string with '#' replaced by the target, so a target of 3 puts '3' in the text.
        boolean variantB = (id == 111);
        String text = App.getStringRes(variantB ? R.string.eat_each_food_1_time : R.string.eat_each_food_N_times);
        if(!variantB) {
            text = text.replace("#", "" + target.getValue());
        }
        return text;
    }

    @Override
    public String getRewardText() {
        // Reward text ids 111 to 113 match the cases in unlock. Keep them in step so the text names
        // what is granted.
        switch(id) {
            case 111: {
                return App.getStringRes(R.string.unlocked) + ": " + App.getStringRes(R.string.outfits) + " > " + App.getStringRes(R.string.cow) + " (" + App.getStringRes(R.string.white) + ")!";
            }
            case 112: {
                return App.getStringRes(R.string.unlocked) + ": " + App.getStringRes(R.string.outfits) + " > " + App.getStringRes(R.string.cow) + " (" + App.getStringRes(R.string.blue) + " & " + App.getStringRes(R.string.yellow) + ")!";
            }
            case 113: {
                return App.getStringRes(R.string.unlocked) + ": " + App.getStringRes(R.string.outfits) + " > " + App.getStringRes(R.string.cow) + " (" + App.getStringRes(R.string.pink) + ")!";
            }
            default: {
                // Ids without a case return null, matching unlock, which grants nothing for them.
                return null;
            }
        }
    }

    @Override
    public float getProgress(GameState state) {
        // Each item adds at most the target, so eating one item more cannot make up for another:
        // with a target of 3 and eaten counts 5, 1 and 0, the sum is 3 + 1 + 0 = 4 and progress is
        // 4 / 9, about 0.44.
        int unitPerSlot = target.getValue();
        PictureLoader loader = new PictureLoader();
        ArrayList<ShopSlot> list = loader.getAllItems();
        int totalValue = 0;
        for(ShopSlot slot : list) {
            Food match = (Food) state.foods.getOrCreate(slot);
            totalValue += Math.min(match.eatenCount.getValue(), unitPerSlot);
        }
        // An empty item list or a zero target makes this 0 / 0 in float arithmetic, which gives
        // NaN rather than an exception.
        return (float) totalValue / ((float) (unitPerSlot * list.size()));
    }

    @Override
    public boolean isComplete(GameState state) {
        int unitPerSlot = target.getValue();
        PictureLoader loader = new PictureLoader();
        ArrayList<ShopSlot> list = loader.getAllItems();
        for(ShopSlot slot : list) {
            Food match = (Food) state.foods.getOrCreate(slot);
            // Returns at the first item below the target; an empty list falls through and returns
            // true.
            if(match.eatenCount.getValue() < unitPerSlot) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void unlock(GameState state, AppView view) {
        switch(id) {
            case 111: {
                PurchasableItem item = state.outfits.getOrCreateById(601);
                item.onAdWatched(state, view);
                break;
            }
            case 112: {
                // The same pair of exclusion arrays goes to both lookups below, so anything the
                // first call records in them is seen by the second.
                SparseArray<ArrayList<ShopSlot>> excludingSlots = new SparseArray<>();
                SparseArray<ArrayList<ItemCategory>> excludingItemsList = new SparseArray<>();
                PurchasableItem item = state.outfits.getOrCreateFromLists(602, excludingSlots, excludingItemsList);
                item.onAdWatched(state, view);
                item = state.outfits.getOrCreateFromLists(603, excludingSlots, excludingItemsList);
                item.onAdWatched(state, view);
                break;
            }
            case 113: {
                PurchasableItem item = state.outfits.getOrCreateById(604);
                item.onAdWatched(state, view);
                break;
            }
        }
    }
}
