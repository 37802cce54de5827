/*
 * One node in the daltavan category tree. Its id, read through getCount, keeps the category in its
 * low three digits and a color above them. The root nodes are 100, 200, 300 and 4000. Node 4000
 * opens onto the design nodes 400 to 403. Nodes 300 and 401 to 403 each open onto 20 color nodes
 * with id i*1000+id. Nodes that have no children list DaltavanItems through getItems. The title,
 * name and preview id are all derived from the same id.
 */
package daltavan;

import app.shop.ItemCategory;
import app.shop.ShopSlot;
import app.util2.ResistorColors;
import me.pou.app_prem.App;

import java.util.ArrayList;

public class DaltavanCategory extends ItemCategory {
    public DaltavanCategory(int id) {
        super(id);
    }

    public String getTitle() {
        int id = getCount();
        int category = getCategory(id);
        return App.getStringByName(getTitleKey(id, category));
    }

    public String getName() {
        int id = getCount();
        int category = getCategory(id);
        return App.getStringByName(getNameKey(id, category));
    }

    /**
     * Despite the name, this returns an item id, which DaltavanSlot looks up to draw its preview.
     * Example: node 100 gives 118 and node 300 gives packThree(300, 6, 18) = 6318.
     */
    public int getUnlockLevel() {
        int id = getCount();
        int category = getCategory(id);

        // Holds for root and design nodes. For node 4000, 4000 % 1000 = 0 gives category 0, so it
        // passes through the second test.
        if (id == category || category == 0) {
            if (id == 100)
                return category + 18;
            else if (id == 200)
                return category + 3;
            else if (id == 300)
                return DaltavanItem.packThree(category, 6, 18);
            else if (id == 4000)
                return DaltavanItem.packThree(401, 3, 18);
            else {
                switch (id) {
                    case 400:
                        return DaltavanItem.packTwo(400, 15);
                    case 401:
                        return DaltavanItem.packThree(category, 10, 3);
                    case 402:
                        return DaltavanItem.packThree(category, 18, 8);
                    case 403:
                        return DaltavanItem.packThree(category, 4, 4);
                    default:
                        break;
                }
            }
        }
        // A scarf color node such as 3300 is itself a valid item id, with first component 3 and
        // second component 0, so it is returned unchanged.
        if (category == 300)
            return id;

        // Example: node 5401 has first component (5401/1000)%100 = 5, so it returns packThree(401,
        // 5, 5) = 505401.
        int color = getComponent(1, id);
        return DaltavanItem.packThree(category, color, color);
    }

    public int getCategory(int id) {
        // Example: 4000 gives 0, 3300 gives 300, 5401 gives 401 and 118 gives 100.
        id = id % 1000;
        if (id < 400)
            return 100 * (id / 100);

        return id;
    }

    public int getComponent(int index, int id) {
        int category = id % 1000;
        if (category < 400) {
            // For scarf ids, index 1 is the thousands part and any other index is the last two
            // digits. For example, 6318 gives 6 and 18. For pearls and leis only index 1 returns
            // here, as id%100. Other indexes fall through to the general formula.
            if (category >= 300) {
                if (index == 1)
                    return id / 1000;
                else
                    return id % 100;
            } else if (index == 1)
                return id % 100;
        }
        // General layout: index 1 = (id/1000)%100 and index 2 = (id/100000)%100. Example: 505401
        // gives 5 and 5. Any other index gives id/10000000.
        if (index == 1)
            return (id / 10 / 100) % 100;
        else if (index == 2)
            return (id / 1000 / 100) % 100;
        return (id / 10000000);
    }

    /**
     * A null result means this node holds items rather than subcategories, and DaltavanSlot then
     * opens a list screen.
     */
    @Override
    public ArrayList<ItemCategory> getChildren() {
        int id = getCount();
        int category = getCategory(id);
        ArrayList<ItemCategory> result = null;

        // Node 4000 is the only node that gets the four design nodes. Its category 0 goes to the
        // default branch below, so this list is kept.
        if ((id == category || category == 0) && id == 4000)
        {
            result = new ArrayList<>();
            result.add(
                    new DaltavanCategory(400));
            result.add(
                    new DaltavanCategory(401));
            result.add(
                    new DaltavanCategory(402));
            result.add(
                    new DaltavanCategory(403));
        }

        switch (category) {
            case 300:
            case 401:
            case 402:
			case 403:
                // Only the bare node, with color component 0, fans out. For example, 401 gives
                // 1401 through 20401. A color node such as 3300 has no children, so it returns
                // null and opens as a list.
                if (getComponent(1, id) == 0) {
                    result = new ArrayList<>();
                    for (int i = 1; i <= 20; i++)
                        result.add(new DaltavanCategory(
                                i * 1000 + id));
                }
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public ArrayList<ShopSlot> getItems() {
        int id = getCount();
        int category = getCategory(id);
        ArrayList<ShopSlot> result = null;

        switch(category) {
            case 100:
            {
                result = new ArrayList<>();
                // Pearl 118 is listed first, then the other 19 ids 101 to 120, skipping 118. That
                // makes 20 items.
                result.add(new DaltavanItem(this,
                        category + 18));
                for (int i = 1; i <= 20; i++) {
                    if (i != 18)
                        result.add(new DaltavanItem(this,
                                category + i));
                }
            }
                break;
            case 200:
            {
                result = new ArrayList<>();
                for (int i = 1; i <= 6; i++)
                    result.add(new DaltavanItem(this,
                            category + i));
            }
                break;
            case 300:
            {
                int unlockedItem = getComponent(1, id);
                // The bare node 300 has component 0 and yields null. Color node 3300 lists 3300
                // first, priced 1499 because its second component is 0. It then lists 3301 through
                // 3320, skipping 3303. That is 20 items in all.
                if (unlockedItem > 0) {
                    result = new ArrayList<>();
                    result.add(new DaltavanItem(this, id));
                    for (int i = 1; i <= 20; i++) {
                        if (i == unlockedItem)
                            continue;

                        result.add(new DaltavanItem(this, i + id));
                    }
                }
            }
                break;
            case 400:
            {
                result = new ArrayList<>();
                for (int i = 1; i <= 20; i++)
                    result.add(new DaltavanItem(this,
                            i * 1000 + id));
            }
                break;
            case 401:
            case 402:
            case 403:
            {
                // Color node 5401 lists i*100000+5401, which is 105401 through 2005401. The bare
                // design nodes yield null.
                if (getComponent(1, id) > 0) {
                    result = new ArrayList<>();
                    for (int i = 1; i <= 20; i++)
                        result.add(new DaltavanItem(this,
                                i * 100000 + id));
                }
            }
                break;
            default:
                break;
        }
        return result;
    }

    private String getTitleKey(int id, int category) {
        // The design nodes 400 to 403 get a blank title key here, while their name key stays
        // select_color. Node 4000 shows "chains" as its title instead of select_design.
        if (id == category || category == 0)switch (id) {
            case 4000:
                return "chains";
            case 401:
            case 400:
            case 403:
            case 402:
                return "";
            default:
                break;
        }
        return getNameKey(id, category);
    }

    private String getNameKey(int id, int category) {
        if (id == category || category == 0) {
            switch (id) {
                case 100:
                    return "pearls";
                case 200:
                    return "Leis";
                case 300:
                    return "scarves";
                case 4000:
                    return "select_design";
                case 401:
                case 402:
                case 403:
                case 400:
                    return "select_color";
                default:
                    break;
            }
        }
        // Color nodes take their key from the first color component.
        return ResistorColors.getColorKey(getComponent(1, id));
    }
}
