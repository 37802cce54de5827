/*
 * Shop entry for one feet color, in category 43 like its catalog, that turns its color id into an
 * opaque color and a localized name through ResistorColors.
 */
package app.ixvezo;

import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import app.util2.ResistorColors;
import me.pou.app_prem.App;
import pets.AbstractPetKind;

public class FeetColorItem extends ShopSlot {

    public FeetColorItem(int colorId) {
        super(null, colorId);
    }

    @Override
    public int getType() {
        return 43;
    }

    @Override
    public int getPriceFor(PurchasableItem holder) {
        return ((AbstractPetKind)holder.itemData.player.gameState).getSpeed();
    }

    @Override
    public int getRewardFor(PurchasableItem holder) {
        return holder.itemData.player.getLevelRequirement();
    }

    public int getColor() {
        // Adding 0xFF000000 sets full alpha on the RGB value, so the tile is drawn opaque.
        return 0xFF000000 + ResistorColors.colorOf(getColorId());
    }

    public int getColorId() {
        return getProgress();
    }

    public String getColorName() {
        return App.getStringByName(ResistorColors.getColorKey(getColorId()));
    }
}
