/*
 * Shows one body color in the list as a colored tile with its localized name and a price line, and
 * opens the picker dialog when touched. refresh() picks the price icon and text from the item's
 * owned, lock and price state and lays them out under the name. The constructor runs it once, and
 * BodyColorListScreen runs it again each time the screen is shown while already visible.
 */
package bodycolor;

import android.graphics.Canvas;
import android.graphics.Color;

import java.util.ArrayList;

import app.overlay.Screen;
import app.overlay.ColorRectItem;
import app.shop.PurchasableItem;
import app.shop2.ShopItemList;
import app.state.GameState;
import graphics.Sprite;
import graphics.TextLabel;
import me.pou.app_prem.App;
import me.pou.app_prem.R;
import physics.Character;
import sound.SoundEffects;

public class BodyColorButton extends ColorRectItem {
    /**
     * The same list object every other button from the same BodyColorListScreen pass holds, handed
     * to the picker as its item list.
     */
    private ArrayList<PurchasableItem> colors;
    private BodyColorItem colorItem;
    private Character menu;

    private TextLabel nameLabel;
    private Sprite priceIcon;
    private TextLabel priceLabel;


    public BodyColorButton(Screen scr, ArrayList<PurchasableItem> cols,
                           BodyColorItem col, Character m) {
        // Every catalog colorValue is below 0x1000000, so the subtraction gives a negative int
        // whose top byte is all ones, the form Android uses for an opaque ARGB color; for value 0
        // it gives 0xFF000000.
        super(scr, 215, 100, col.getBodyColor().colorValue - 0x1000000, false);
        colors = cols;
        colorItem = col;
        menu = m;

        nameLabel = new TextLabel(col.getBodyColor().getLocalizedName(), 30,
                Color.WHITE, 5, Color.BLACK, app.font);
        // Set before refresh() runs, because the price icon and label are positioned from the name
        // label's coordinates.
        nameLabel.setPosition(10 * scale, height / 2f - 10 * scale);
        priceIcon = new Sprite(null);
        priceLabel = new TextLabel("", 25, Color.WHITE, 4, Color.BLACK, app.font);

        refresh();
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        nameLabel.draw(canvas);
        priceIcon.draw(canvas);
        priceLabel.draw(canvas);
    }


    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        view.setOverlay(new BodyColorPickerScreen(app, state, view, screen,
                colors, colorItem, menu));
    }


    public void refresh() {
        int price = colorItem.getPrice();

        // Checks run owned, then locked, then cash, then coins, so an owned color shows "owned"
        // even when its price is negative.
        if (colorItem.hasRemaining()) {
            priceIcon.setBitmap(ShopItemList.getOwnedIcon());
            priceLabel.setText(App.getStringRes(R.string.owned));

        } else if (colorItem.isUnlockable(state)) {
            priceIcon.setBitmap(ShopItemList.getLockIcon());

            int lv = colorItem.getLevelRequirement();
            // A requirement above GameState.maxLevel cannot be met by leveling, so it reads
            // "special"; otherwise a requirement of 12 reads as the level string followed by "
            // 12".
            priceLabel.setText(lv > GameState.maxLevel.getValue() ?
                    App.getStringRes(R.string.special) :
                    App.getStringRes(R.string.level) + " " + lv);
        } else if (price < 0) {
            priceIcon.setBitmap(ShopItemList.getCashIcon());
            // Uses the item's gameState slot text; for a BodyColor only entry 14 has non-empty
            // text here.
            priceLabel.setText(colorItem.gameState.getImagePath());

        } else {
            priceIcon.setBitmap(ShopItemList.getCoinIcon());
            priceLabel.setText(price + "");
        }

        priceIcon.setPosition(nameLabel.x, nameLabel.y + 20 * scale);
        // Puts the label 5 scaled pixels right of the icon, with its y 2 scaled pixels above the
        // icon's bottom edge.
        priceLabel.setPosition(priceIcon.x + priceIcon.width + 5 * scale,
                priceIcon.y + priceIcon.height - 2 * scale);
    }
}
