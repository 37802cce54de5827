/*
 * A list of counted handles rebuilt from the potion manager; refresh empties it and adds one
 * handle for each potion with a positive balance.
 */
package shelf;

import app.potions.Potion;
import app.potions.PotionManager;
import app.shop.ShopItem;
import me.pou.app_prem.room.CountedHandle;
import me.pou.app_prem.room.CountedHandleList;

public class RoomList extends CountedHandleList {

    private PotionManager rooms;

    public RoomList(PotionManager rooms) {
        this.rooms = rooms;
    }

    public void refresh() {
        clear();
        for (ShopItem obj : rooms) {
            Potion potion = (Potion)obj;
            int count = potion.getBalance();
            // Zero or negative balances are skipped, so a potion with balance 0 adds nothing.
            if (count > 0) {
                add(new CountedHandle(potion, count));
            }
        }
    }
}
