/*
 * Button for one color variant of a door set, showing the color name, a status icon and a status
 * text. The constructor builds the labels, and refreshLabels picks the icon and text by ownership,
 * lock, cash price or coin price. A touch opens DoorPlaceScreen with the shared sibling list and
 * this item, which the cast requires to be a DoorCell.
 */
package doors;

import android.graphics.Canvas;
import android.graphics.Color;

import app.overlay.ColorRectItem;
import app.overlay.Screen;
import app.shop.PurchasableItem;
import app.shop2.ShopItemList;
import app.state.GameState;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.R;
import me.pou.app_prem.outside.OutsideBackground;

import graphics.Sprite;
import graphics.TextLabel;

import sound.SoundEffects;

public class DoorColorButton extends ColorRectItem {

    private ArrayList<PurchasableItem> siblings;
    private PurchasableItem item;
    private TextLabel titleLabel;
    private Sprite imageView;
    private TextLabel levelLabel;
    private OutsideBackground outsideListener;

    public DoorColorButton(Screen parent, ArrayList<PurchasableItem> siblings, PurchasableItem item, OutsideBackground outsideListener) {
        // item.gameState must be a DoorItem, since both the tier passed here and the title below
        // are read through that cast.
        super(parent, 215, 100, ((DoorItem) item.gameState).getTier(), false);
        this.siblings = siblings;
        this.item = item;
        this.outsideListener = outsideListener;

        float margin = 10 * scale;
        titleLabel = new TextLabel(((DoorItem) item.gameState).getName14(), 30, Color.WHITE, 5, Color.BLACK, app.font);
        // The title sits one scaled margin in from the left and one margin above the vertical
        // middle.
        titleLabel.setPosition(margin, height / 2.0F - margin);

        imageView = new Sprite(null);
        levelLabel = new TextLabel("", 25, Color.WHITE, 4, Color.BLACK, app.font);
        // refreshLabels positions the icon relative to the title, so the title must already be
        // placed before this call.
        refreshLabels();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        titleLabel.draw(canvas);
        imageView.draw(canvas);
        levelLabel.draw(canvas);
    }

    @Override
    public void onTouch(float dx, float dy) {
        app.soundController.playSound(SoundEffects.clickSound);
        view.setOverlay(new DoorPlaceScreen(app, state, view, screen, siblings, (DoorCell) item, outsideListener));
    }

    @Override
    public void update(double dt) {

    }

    public void refreshLabels() {
        int price = item.getPrice();
        // Order matters: an owned item shows the owned icon even if it would also count as
        // unlockable or priced.
        if (item.hasRemaining()) {
            imageView.setBitmap(ShopItemList.getOwnedIcon());
            levelLabel.setText(App.getStringRes(R.string.owned));
        }else if (item.isUnlockable(state)) {
            imageView.setBitmap(ShopItemList.getLockIcon());
            int L = item.getLevelRequirement();
            // A requirement above the maximum level can't be reached by leveling, so it is shown
            // as special rather than as a level number.
            if (L > GameState.maxLevel.getValue())
                levelLabel.setText(App.getStringRes(R.string.special));
            else
                levelLabel.setText(App.getStringRes(R.string.level) + " " + L);
        } else if (price < 0) {
            // A negative price selects the cash icon, and the text shows the game state's image
            // path instead of a number.
            imageView.setBitmap(ShopItemList.getCashIcon());
            levelLabel.setText(item.gameState.getImagePath());
        } else {
            imageView.setBitmap(ShopItemList.getCoinIcon());
            levelLabel.setText(price + "");
        }
        imageView.setPosition(titleLabel.x, titleLabel.y + 20 * scale);
        // The text starts 5 scaled units right of the icon, with its y set 2 scaled units above
        // the icon's bottom edge.
        levelLabel.setPosition(imageView.x + imageView.width + 5 * scale, imageView.y + imageView.height - 2 * scale);

    }

}
