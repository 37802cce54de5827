/*
 * Draws a colored card for one cloud item with its color name, a status icon and a price or status
 * label, and opens a popup when tapped. updateLabels rebuilds the icon and label from the item's
 * ownership, lock and price state. Locked items open the unlock popup, which is given updateLabels
 * as its callback, and unlocked ones open the cloud picker.
 */
package app.clouds;

import android.graphics.Canvas;
import android.graphics.Color;

import app.overlay.ColorRectItem;
import app.overlay.Popup;
import app.overlay.Screen;
import app.shop.ActionListener;
import app.shop.ItemHolder;
import app.shop.LockedItemScreen;
import app.shop2.ShopItemList;
import app.state.GameState;
import app.util2.ResistorColors;

import me.pou.app_prem.App;
import me.pou.app_prem.R;
import me.pou.app_prem.outside.OutsideView;

import graphics.Sprite;
import graphics.TextLabel;

import sound.SoundEffects;

public class CloudCard extends ColorRectItem {

    private TextLabel nameLabel, priceLabel;
    private Sprite icon;

    private CloudItem it;

    public CloudCard(Screen screen, CloudItem it) {
        super(screen, 215, 100, ResistorColors.colorOf(it.getStage()), false);
        this.it = it;

        nameLabel = new TextLabel(screen.app.getStringByName(ResistorColors.getColorKey(it.getStage())), 30, Color.WHITE, 5, Color.BLACK, screen.app.font);
        nameLabel.setPosition(10*scale, height/2f - 10*scale);
        // Runs after nameLabel is placed because the icon and price label are positioned from it.
        updateLabels();
    }

    private void updateLabels() {
        // Ownership wins over the lock: a positive balance or a zero price shows as owned even
        // when locked is set.
        if(it.getBalance() > 0 || it.priceCoins.getValue() == 0)  {
            icon = new Sprite(ShopItemList.getOwnedIcon());
            priceLabel = new TextLabel(App.getStringRes(R.string.owned), 20, Color.WHITE, 4, Color.BLACK, app.font);
        } else {
            if(it.locked) {
                icon = new Sprite(ShopItemList.getLockIcon());
                // Requirements above GameState.maxLevel show the special text; e.g. levelReq 45
                // with maxLevel 40 gives special, and with maxLevel 50 it gives the level text
                // plus 45.
                priceLabel = new TextLabel(it.levelReq.getValue() > GameState.maxLevel.getValue() ? App.getStringRes(R.string.special) : App.getStringRes(R.string.level) + " " + it.levelReq.getValue(), 20, Color.WHITE, 4, Color.BLACK, app.font);
            } else {
                if(it.priceCoins.getValue() > 0) {
                    icon = new Sprite(ShopItemList.getCoinIcon());
                    priceLabel = new TextLabel(it.priceCoins.getValue() + "", 20, Color.WHITE, 4, Color.BLACK, app.font);
                } else {
                    // Reached only for a negative priceCoins, since zero already counts as owned.
                    icon = new Sprite(ShopItemList.getCashIcon());
                    priceLabel = new TextLabel(it.name, 20, Color.WHITE, 4, Color.BLACK, app.font);
                }
            }
        }

        icon.setPosition(nameLabel.x, nameLabel.y + 10*scale);
        priceLabel.setPosition(icon.x + icon.width + 5*scale, icon.y + icon.height - 6*scale);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        nameLabel.draw(canvas);
        icon.draw(canvas);
        priceLabel.draw(canvas);
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        Popup pop;
        if(it.locked) {
            pop = new LockedItemScreen(app, state, view, this.screen, new ItemHolder(it, new ActionListener() {
                @Override
                public void onAction() {
                    updateLabels();
                }
            }));
        } else {
            // The view must be an OutsideView here or this cast throws.
            pop = new CloudPickerScreen(app, state, (OutsideView) view, this.screen, it);
        }
        view.setOverlay(pop);
    }
}
