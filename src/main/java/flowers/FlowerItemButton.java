/*
 * Shop tile for one flower, tied to the slot it would fill. Its label shows owned, a lock with the
 * required level, a coin price, or a cash icon with the flower's name, and a small icon sprite
 * sits to the left of the text. Touching a locked flower opens the locked-item screen, whose
 * action redraws the label; otherwise it opens the slot chooser. The picker and shop screens call
 * refresh on a background thread after building their tiles.
 */
package flowers;

import android.graphics.Canvas;
import android.graphics.Rect;

import me.pou.app_prem.App;
import me.pou.app_prem.R;
import me.pou.app_prem.outside.OutsideView;

import app.overlay.ImageLabelItem;
import app.overlay.Popup;
import app.overlay.Screen;
import app.shop.ActionListener;
import app.shop.ItemHolder;
import app.shop.LockedItemScreen;
import app.shop2.ShopItemList;
import app.state.GameState;
import graphics.Sprite;
import sound.SoundEffects;

public class FlowerItemButton extends ImageLabelItem {

    private int slot;
    private Sprite priceText;
    private Flower flower;

    public FlowerItemButton(Screen screen, Flower flower, int slot) {
        super(screen, null, "");
        this.flower = flower;
        this.slot = slot;
        priceText = new Sprite(null);
        updatePriceLabel();
    }

    private void updatePriceLabel() {
        String str;
        // A flower counts as owned when its balance is positive or it costs zero coins.
        if (flower.getBalance() > 0 || flower.priceCoins.getValue() == 0) {
            priceText.setBitmap(null);
            str = App.getStringRes(R.string.owned);
        }
        else {
            if (flower.locked) {
                priceText.setBitmap(ShopItemList.getLockIcon());
                // A requirement above the max level shows Spcl instead of a number; FlowerStore
                // gives base flowers maxLevel + 1, so they always show Spcl while locked.
                str = (flower.levelReq.getValue() > GameState.maxLevel.getValue()) ? "Spcl" : flower.levelReq.getValue() + "";
            }
            else if (flower.priceCoins.getValue() > 0) {
                priceText.setBitmap(ShopItemList.getCoinIcon());
                str = flower.priceCoins.getValue() + "";
            }
            else { // Show cash price
                priceText.setBitmap(ShopItemList.getCashIcon());
                str = flower.name;
            }
        }
        label.text = str;
        Rect textSize = label.getBounds();

        // The icon is centred against the text width, pushed 5 * scale further left, and raised by
        // half the text height from the label's y.
        priceText.setPosition(width / 2 - ((textSize.right - textSize.left) / 2) - (scale * 5), label.y - ((textSize.bottom - textSize.top) / 2));
        // The label then moves right by half the icon's x, so it depends on the icon position
        // computed just above.
        label.x = (width / 2) + (priceText.x / 2);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        priceText.draw(canvas);
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        Popup nextView;
        if (flower.locked) {
            nextView = new LockedItemScreen(app, state, view, screen, new ItemHolder(flower, new ActionListener() {
                @Override
                public void onAction() {
                    // Unlocking through the locked screen calls back here so the tile stops
                    // showing the lock.
                    updatePriceLabel();
                }
            }));
        }
        else {
            nextView = new FlowerSlotChooser(app, state, (OutsideView) view, screen, flower, slot);
        }
        view.setOverlay(nextView);
    }

    // Loads the flower image and applies the per-type offset
    public void refresh() {
        setImage(flower.loadBitmap(app));
        int rank = flower.rank;
        // Rank 0 flowers get no offset; only type 40 has non-zero offsets.
        if (rank > 0) {
            image.x += Flower.getOffsetX(rank) * scale;
            image.y += Flower.getOffsetY(flower.rank) * scale;
        }
    }
}
