/*
 * Shows one feet color as a tappable colored tile with its color name and a status line made of an
 * icon and a text label. The constructor builds the labels and calls refreshLabels, which picks
 * the icon and text from the slot's ownership, lock and price; the owning view calls refreshLabels
 * again when it is shown. Tapping opens a purchase dialog for the same slot and pet selection.
 */
package app.ixvezo;

import android.graphics.Canvas;
import android.graphics.Color;

import app.overlay.ColorRectItem;
import app.overlay.Screen;
import app.shop2.ShopItemList;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.R;
import pets.PetSelection;
import sound.SoundEffects;
import graphics.Sprite;
import graphics.TextLabel;

public class FeetColorButton extends ColorRectItem {

    private TextLabel colorLabel;
    private Sprite frame;
    private TextLabel priceLabel;
    private PetSelection petData;
    private FeetColorSlot slot;

    public FeetColorButton(Screen screen, FeetColorSlot slot,
                           PetSelection petData) {
        // The tile is 215 by 100 units and is filled with the slot's opaque feet color.
        super(screen,
                215,
                100,
                slot.getFeetColor().getColor(),
                false);
        this.petData = petData;
        this.slot = slot;
        colorLabel = new TextLabel(slot.getFeetColor().getColorName(), 30, Color.WHITE, 5,
                Color.BLACK, app.font);
        // The name sits 10 units in and a little above the vertical middle; the icon and price
        // label are placed relative to this position.
        colorLabel.setPosition(10 * scale,
                height / 2.0f - 10 * scale);

        // The bitmap is chosen in refreshLabels, which the constructor calls before any draw.
        frame = new Sprite(null);

        priceLabel = new TextLabel("", 25, Color.WHITE,
                4, Color.BLACK, app.font);
        refreshLabels();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        colorLabel.draw(canvas);
        frame.draw(canvas);
        priceLabel.draw(canvas);
    }

    @Override
    public void onTouch(float touchX, float touchY) {
        app.soundController.playSound(SoundEffects.clickSound);
        view.setOverlay(new FeetColorPurchase(app, state, view,
                screen, slot, petData));
    }

    /**
     * Branches are checked in order, so an owned slot shows the owned icon even if it is also
     * unlockable or priced. Example: a slot that is not owned but unlockable, with level
     * requirement 12 at or below the max level, shows the lock icon and the level string followed
     * by 12.
     */
    public void refreshLabels() {
        int price = slot.getPrice();
        TextLabel label;
        String text;
        if(slot.hasRemaining()) {
            frame.setBitmap(ShopItemList.getOwnedIcon());
            label = priceLabel;
            text = App.getStringRes(R.string.owned);
        }
        else if(slot.isUnlockable(state)) {
            frame.setBitmap(ShopItemList.getLockIcon());
            int levelReq = slot.getLevelRequirement();
            label = priceLabel;
            if(levelReq > GameState.maxLevel.getValue()) {
                text = App.getStringRes(R.string.special);
            }
            else {
                text = App.getStringRes(R.string.level) + " " +
                        levelReq;
            }
        }
        else if(price < 0) {
            frame.setBitmap(ShopItemList.getCashIcon());
            label = priceLabel;
            text = slot.gameState.getImagePath();
        }
        else {
            frame.setBitmap(ShopItemList.getCoinIcon());
            label = priceLabel;
            text = "" + price;
        }
        label.setText(text);
        // The icon goes 20 units under the name, and the text starts 5 units right of the icon
        // with its baseline 2 units above the icon's bottom.
        frame.setPosition(colorLabel.x, colorLabel.y + 20 * scale);
        priceLabel.setPosition(frame.x + frame.width + 5 * scale,
                frame.y + frame.height - 2 * scale);

    }
}
