/*
 * Describes one lipstick item and maps it to a card color, a color-name label and a weight. These
 * are keyed off its rank and its stage, which is index minus rank; e.g. index 205 with rank 200 is
 * stage 5.
 */
package app.lanvidex;

import app.shop.ShopItem;

import app.util2.ResistorColors;

import me.pou.app_prem.App;

public class LipstickItem extends ShopItem {

    public LipstickItem(int group, int id, int price, int level) {
        super(13, id, group, price, level);
    }

    public int getWeight() {
        switch (rank) {
            case 100:
                return 4;
            case 200:
                return 8;
        }
        return 0;
    }

    public int getColor() {
        int stage = index - rank;
        switch (stage) {
            case 1:
                return 0xff111111;
            case 18:
                return 0xffEEEEEE;
        }
        return ResistorColors.colorOf(stage);
    }

    public String getLabel(App app) {
        return app.getStringByName(ResistorColors.getColorKey(index - rank));
    }

    /**
     * Gives the string name that LipstickShopScreen uses as its title; ranks other than 100 and
     * 200 get an empty name.
     */
    public static String keyFor(int rank) {
        switch (rank) {
            case 100:
                return "thin";
            case 200:
                return "thick";
        }
        return "";
    }
}
