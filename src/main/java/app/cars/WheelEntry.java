/*
 * List row for one purchasable wheel colour: a 215 by 100 rectangle filled with the wheel's
 * colour, its name, and a status icon with text. The status shows owned, price or lock state.
 * refreshLabels recomputes that status from the item and has to run again whenever ownership or
 * level may have changed; WheelSelectMenu calls it when shown again. Touching the row opens the
 * purchase dialog over the list of all wheels of the same set.
 */
package app.cars;

import android.graphics.Canvas;
import android.graphics.Color;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.R;
import me.pou.app_prem.outside.OutsideFlowerPot;

import graphics.Sprite;
import graphics.TextLabel;
import app.overlay.ColorRectItem;
import app.overlay.Screen;
import app.shop.PurchasableItem;
import app.shop2.ShopItemList;
import app.state.GameState;
import sound.SoundEffects;

public class WheelEntry extends ColorRectItem {

    private PurchasableItem part;
    private ArrayList<PurchasableItem> wheels;
    private TextLabel nameLabel;
    
    private Sprite icon;
    private TextLabel priceLabel;
    private OutsideFlowerPot outside;
    
    public WheelEntry(Screen screen, ArrayList<PurchasableItem> wheels, 
            PurchasableItem part, OutsideFlowerPot outside) {
        // part.gameState must be a CarWheel, and its set colour becomes the row background.
        super(screen, 215, 100, ((CarWheel) part.gameState).getBonus(), false);
        this.wheels = wheels;
        this.part = part;
        this.outside = outside;

        nameLabel = new TextLabel(((CarWheel) part.gameState).getDisplayName(), 30.0f, Color.WHITE, 5.0f, Color.BLACK, app.font);
        nameLabel.setPosition(10*scale, height/2.0f-10*scale);

        // The icon starts without a bitmap; refreshLabels fills it in.
        icon = new Sprite(null);
        priceLabel = new TextLabel("", 25.0f, Color.WHITE, 4.0f, Color.BLACK, app.font);

        refreshLabels();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        nameLabel.draw(canvas);
        icon.draw(canvas);
        priceLabel.draw(canvas);
    }

    /**
     * Nothing in the row animates, so there is no per-frame work.
     */
    @Override
    public void update(double elapsedSeconds) {

    }

    /**
     * Picks one of three states in order: owned when hasRemaining(), buyable when not
     * isUnlockable(state), otherwise locked. A locked item whose level requirement exceeds
     * GameState.maxLevel shows the special text instead of a level. For example, requirement 30
     * with a max of 25 shows special, while requirement 20 shows the level text followed by 20.
     */
    public void refreshLabels() {
        int price = part.getPrice();
        if (part.hasRemaining()) {
            icon.setBitmap(ShopItemList.getOwnedIcon());
            priceLabel.setText(App.getStringRes(R.string.owned));
        } else if (!part.isUnlockable(state)) {
            // A negative price marks a cash item. Its label shows getImagePath() instead of a number.
            if (price < 0) {
                icon.setBitmap(ShopItemList.getCashIcon());
                priceLabel.setText(part.gameState.getImagePath());
            } else {
                icon.setBitmap(ShopItemList.getCoinIcon());
                priceLabel.setText(price+"");
            }
        } else {
            icon.setBitmap(ShopItemList.getLockIcon());

            int levelReq = part.getLevelRequirement();
            if (levelReq > GameState.maxLevel.getValue()) {
                priceLabel.setText(App.getStringRes(R.string.special));
            } else {
                priceLabel.setText(App.getStringRes(R.string.level) + " " + levelReq);
            }
        }

        // Positions are set after the bitmap because the price label is placed from the icon's
        // width and height. The icon sits 20 scaled pixels under the name, and the label starts 5
        // scaled pixels to its right.
        icon.setPosition(nameLabel.x, nameLabel.y + 20*scale);
        priceLabel.setPosition(icon.x+icon.width+5*scale, icon.y+icon.height-2*scale);
    }

    @Override
    public void onTouch(float localX, float localY) {
        app.soundController.playSound(SoundEffects.clickSound);
        // wheels is the one list shared by all rows of the select menu, so the dialog gets every
        // item of the set.
        view.setOverlay(new WheelPurchaseMenu(app, state, view, screen, wheels, part, outside));
    }

}
