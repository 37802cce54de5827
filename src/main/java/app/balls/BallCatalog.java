/*
 * Rewrites ids read at lower levels into current ids, sorts any id into a BallType category by the
 * value of id modulo 1000, and lists the seven top-level groups a shop screen shows. BallInventory
 * passes saved ids through resolveId before looking items up. BallItem switches on the same group
 * numbers (100, 150, 200, 300, 400, 480, 510 to 512, 600 to 602, 700) for prices, images and
 * names, so the ranges here and there must stay in step.
 */
package app.balls;

import app.shop.ItemCategory;
import app.shop.ShopSlot;
import app.shop2.ShopCatalog;
import app.util2.CountryFlags;

import java.util.ArrayList;

public class BallCatalog extends ShopCatalog {
    public BallCatalog () {
        super(1);
    }

    /**
     * The rewrites build on each other in order: the table block runs only below level 175, the
     * 301 rewrite below 177 and the flag rewrite below 188. Unlisted ids from 101 to 119 or 401 to
     * 419 collapse to 100 or 400. For example, 101 becomes 118 and 501 becomes 498. The group
     * argument is not read.
     */
    @Override
    public int resolveId(int id, int group, int level) {
        if (level < 175) {
            if (id > 100 && id < 120) {
                switch (id) {
                    case 101: id = 100 + 18; break;
                    case 102: id = 100 + 3; break;
                    case 103: id = 100 + 12; break;
                    case 104: id = 100 + 16; break;
                    case 105: id = 100 + 5; break;
                    case 106: id = 100 + 6; break;
                    case 107: id = 100 + 19; break;
                    default: id = 100 + 0; break;
                }
            }
            else if (id > 400 && id < 420) {
                switch (id) {
                    case 401: id = 400 + 18; break;
                    case 402: id = 400 + 12; break;
                    case 403: id = 400 + 16; break;
                    case 404: id = 400 + 3; break;
                    case 405: id = 400 + 5; break;
                    case 406: id = 400 + 6; break;
                    case 407: id = 400 + 7; break;
                    case 408: id = 400 + 10; break;
                    case 411: id = 400 + 4; break;
                    default: id = 400 + 0; break;
                }
            }
            else if (id == 501) {
                id = 400 + 98;
            }
        }
        if (level < 177 && id == 301) {
            // As a type-300 id, 505300 has both colour digits equal to 5, and getCategory maps it
            // to 5300.
            id = 505300;
        }
        if (level < 188 && (id >= 511 && id <= 584)) {
            // Moves the flag index above the low three digits: 512 gives index 2 and then 2501,
            // whose low digits 501 send it to the flag branch of getCategory.
            id -= 510;
            id = 501 + 1000 * id;
        }
        return id;
    }

    @Override
    public String getLabel(int id, int type) {
        return getKey();
    }

    /**
     * Builds a new list on each call, in display order 100, 200, 400, 150, 300, 500, 700.
     */
    @Override
    public ArrayList<ItemCategory> getSubCategories() {
        ArrayList<ItemCategory> subcategories = new ArrayList<>();
        subcategories.add(new BallType(100));
        subcategories.add(new BallType(200));
        subcategories.add(new BallType(400));
        subcategories.add(new BallType(150));
        subcategories.add(new BallType(300));
        subcategories.add(new BallType(500));
        subcategories.add(new BallType(700));
        return subcategories;
    }

    @Override
    public ArrayList<ShopSlot> getItemList() {
        return null;
    }

    @Override
    public String getKey() {
        return "balls";
    }

    /**
     * Branches are tested from the highest type down and most bounds are exclusive, so 450 lands
     * in 400 and 481 in 480. An id that matches no branch gets category 0.
     */
    @Override
    public ItemCategory getCategory(int id) {
        int category = 0;
        int type = id % 1000;
        if (type > 700) {
            category = 700;
        }
        else if (type > 600) {
            // Switches on the full id, not on type, so only the listed ids get 601, 600 or 602.
            // Any other id leaves category at 0.
            switch(id) {
                case 601:
                case 604:
                case 610:
                case 611:
                case 612:
                case 616:
                case 621:
                case 624:
                case 625:
                case 626:
                case 628:
                case 631:
                case 633:
                case 634:
                case 636:
                case 638:
                case 639:
                case 640:
                case 642:
                case 646:
                case 656:
                    category = 601;
                    break;

                case 602:
                case 603:
                case 605:
                case 606:
                case 607:
                case 608:
                case 609:
                case 619:
                case 620:
                case 623:
                case 629:
                case 632:
                case 637:
                case 641:
                case 643:
                case 645:
                case 648:
                case 650:
                case 651:
                case 653:
                case 661:
                case 662:
                    category = 600;
                    break;

                case 613:
                case 614:
                case 615:
                case 617:
                case 618:
                case 622:
                case 627:
                case 630:
                case 635:
                case 644:
                case 647:
                case 649:
                case 654:
                case 655:
                case 657:
                case 658:
                case 659:
                case 660:
                case 663:
                case 664:
                    category = 602;
                    break;
            }
        }
        else if (type == 501) {
            // The flag index sits above the low three digits. Tier 1 gives 510, tier 2 gives 511
            // and any other tier gives 512.
            int tier = CountryFlags.getFlagTier(id/1000);
            switch (tier) {
                default:
                    category = 512;
                    break;
                case 1:
                    category = 510;
                    break;
                case 2:
                    category = 511;
                    break;
            }
        }
        else if (type > 480) {
            category = 480;
        }
        else if (type > 400) {
            category = 400;
        }
        else if (type >= 300) {
            // Keeps up to five low digits so each colour pair has its own category; for example,
            // 505300 gives 5300, which still reads as 300 modulo 1000.
            category = id % 100000;
        }
        else if (type > 200) {
            category = 200;
        }
        else if (type > 150) {
            category = 150;
        }
        else if (type > 100) {
            category = 100;
        }
        return new BallType(category);
    }

    @Override
    public boolean canUse(
         int id,
         int level) {
        // Only the level is checked. The id is ignored.
        return level >= 175;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
